/*
 * Draws a shared background bitmap scaled to fit the view and layers movable stickers over it,
 * clipped to the image area. Touches go to a gesture handler built with this view as its
 * ItemController. The overridden callbacks let that handler pick the topmost unlocked sticker,
 * read its center, scale and rotation, apply a new transform, and raise a sticker to the top. The
 * sticker list order is both draw order and hit priority, with the last entry topmost.
 */
package net.zaltanix.waterfallframes.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import net.zaltanix.waterfallframes.sprite.GestureHandler;
import net.zaltanix.waterfallframes.sprite.ItemController;
import net.zaltanix.waterfallframes.sprite.TouchPoint;
import net.zaltanix.waterfallframes.textoverimageview.DrawCallback;
import net.zaltanix.waterfallframes.textoverimageview.OnItemActionListener;

public class StickerView extends View implements ItemController {
    /**
     * Static, so the bitmap set by applyBitmap on any instance is what every instance draws and
     * what getBitmap returns.
     */
    public static Bitmap sourceBitmap;
    /**
     * Where the background was last drawn, in view pixels; it stays null until onDraw has drawn a
     * background, and it is also the sticker clip.
     */
    public Rect imageRect;
    private OnItemActionListener actionListener;
    private Paint guidePaint = new Paint();
    public RectF imageBounds = new RectF();
    // bit 1: rotation allowed, bit 2: separate x/y scaling
    private int mode = 1;
    /**
     * Holds Sticker objects; the last entry is drawn on top and is hit-tested first.
     */
    private ArrayList stickers = new ArrayList();
    private boolean showGuides = true;
    private int touchX;
    private int touchY;
    private GestureHandler touchHandler = new GestureHandler(this);
    private TouchPoint touchState = new TouchPoint();

    /**
     * Draws only while a touch is down: one circle per pointer, at most two, with radius pressure
     * times 40 px, so a pressure of 0.5 gives 20 px, plus a line joining the two pointers when
     * there are two.
     */
    private void drawGuides(Canvas canvas) {
        if (this.touchState.isDown()) {
            this.guidePaint.setColor(Color.GREEN);
            this.guidePaint.setStrokeWidth(1.0f);
            this.guidePaint.setStyle(Paint.Style.STROKE);
            this.guidePaint.setAntiAlias(true);
            float[] px = this.touchState.getXs();
            float[] py = this.touchState.getYs();
            float[] pr = this.touchState.getPressures();
            int n = Math.min(this.touchState.getPointerCount(), 2);
            for (int i = 0; i < n; i++) {
                canvas.drawCircle(px[i], py[i], pr[i] * 20.0f * 2.0f, this.guidePaint);
            }
            if (n == 2) {
                this.guidePaint.setStrokeWidth(2.0f);
                canvas.drawLine(px[0], py[0], px[1], py[1], this.guidePaint);
            }
        }
    }

    public StickerView(Context context) {
        this(context, null);
        setBackgroundColor(Color.BLACK);
        initLayerType();
    }

    public StickerView(Context context, AttributeSet attr) {
        this(context, attr, 0);
        initLayerType();
    }

    public StickerView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        initLayerType();
    }

    /**
     * Stores the bitmap in the shared static field and returns 0 when it is wider than tall, else
     * 1, so an 800 by 800 bitmap gives 1; no redraw is requested.
     */
    public int applyBitmap(Bitmap bitmap) {
        int orientation;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            orientation = 0;
            sourceBitmap = bitmap;
        } else {
            orientation = 1;
            sourceBitmap = bitmap;
        }
        return orientation;
    }

    @Override
    public Object findItemAt(TouchPoint touchState) {
        float x = touchState.getX();
        float y = touchState.getY();
        for (int i = this.stickers.size() - 1; i >= 0; i--) {
            Sticker item = (Sticker) this.stickers.get(i);
            if (item.contains(x, y)) {
                return item.isLocked() ? null : item;
            }
        }
        return null;
    }

    @SuppressLint("NewApi")
    void initLayerType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void moveItemToTop(Object item, TouchPoint touchState) {
        this.touchState.set(touchState);
        if (item != null) {
            this.stickers.remove(item);
            this.stickers.add(item);
        }
        invalidate();
    }

    @Override
    public void describeItem(Object object, DrawCallback transform) {
        Sticker item = (Sticker) object;

        // With mode 1, uniform scaling is chosen and its value is the mean of both axes, so scales
        // 1.0 and 2.0 give 1.5; separate scaling is off and rotation is on.
        transform.set(item.getCenterX(), item.getCenterY(), (this.mode & 2) == 0, (item.getScaleX() + item.getScaleY()) / 2.0f, (this.mode & 2) != 0, item.getScaleX(), item.getScaleY(), (this.mode & 1) != 0, item.getRotation());
    }

    @Override
    public boolean transformItem(Object item, DrawCallback transform, TouchPoint touchState) {
        this.touchState.set(touchState);
        boolean changed = ((Sticker) item).applyTransform(transform);
        if (changed) {
            invalidate();
        }
        return changed;
    }

    @Override
    public void onItemTapped(Object item, TouchPoint touchState) {
        this.actionListener.onItemAction(item, touchState);
    }

    public void setOnActionListener(OnItemActionListener listener) {
        this.actionListener = listener;
    }

    public Bitmap getBitmap() {
        return sourceBitmap;
    }

    public ArrayList getImages() {
        return this.stickers;
    }


    public Bitmap getTextureBitmap() {
        // Renders the whole view at its current size, including background color, image, stickers
        // and any touch guides; Bitmap.createBitmap rejects the zero size of a view not yet laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap != null) {
            // Fits to width first: a 2000 by 1000 bitmap (aspect 2) in a 1080 by 1920 view gets
            // height 540 and top (1920 - 540) / 2 = 690, giving rect 0,690,1080,1230.
            float imageAspect = ((1.0f * sourceBitmap.getWidth()) / sourceBitmap.getHeight()) * 1.0f;
            float newHeight = (getWidth() * 1.0f) / imageAspect;
            float newWidth = getWidth();
            this.imageBounds.top = (getHeight() - newHeight) / 2.0f;
            this.imageBounds.bottom = (getHeight() - newHeight) / 2.0f;
            this.imageBounds.left = 0.0f;
            this.imageBounds.right = 0.0f;
            // Too tall, so it fits to height instead: a 1000 by 3000 bitmap in that view would
            // need height 3240, so it gets height 1920, width 640 and left (1080 - 640) / 2 = 220.
            if (newHeight > 1.0f * getHeight()) {
                newHeight = getHeight();
                newWidth = (1.0f * getHeight()) * imageAspect;
                this.imageBounds.left = (getWidth() - newWidth) / 2.0f;
                this.imageBounds.right = (getWidth() - newWidth) / 2.0f;
                this.imageBounds.top = 0.0f;
                this.imageBounds.bottom = 0.0f;
                Log.e("View", getHeight() + " height : newHeight" + newHeight);
            }
            this.imageRect = new Rect((int) this.imageBounds.left, (int) this.imageBounds.top, (int) (this.imageBounds.left + newWidth), (int) (this.imageBounds.top + newHeight));
            canvas.drawBitmap(sourceBitmap, null, this.imageRect, null);
            this.guidePaint.setColor(Color.BLUE);

        }
        int count = this.stickers.size();
        canvas.save();
        // Stickers are clipped to the image only once it is wider than 10 px, otherwise they may
        // draw anywhere; save and restore keep the clip off the guides.
        if(this.imageRect!=null&&this.imageRect.width()>10)
        {
            canvas.clipRect(this.imageRect);
        }
        for (int i = 0; i < count; i++) {
                ((Sticker) this.stickers.get(i)).draw(canvas);
        }
        canvas.restore();
        if (this.showGuides) {
            drawGuides(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.touchX = (int) event.getX();
        this.touchY = (int) event.getY();
        return this.touchHandler.handleTouch(event);
    }
}
