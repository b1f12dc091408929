/*
 * Draws a photo scaled to fit and centred, and over it either a lasso being drawn or a stack of
 * placed items. In cut mode, touch events build edgePath and the points list directly; on release,
 * finishCut closes the loop and passes copies of both to the CutListener. In paste mode, touches
 * go to a GestureHandler, which calls back through the ItemController methods to find, describe,
 * transform, select and raise items. destRect is shared by drawing, export, the magnifier and
 * callers of getImageRect, and it is recomputed from the view and bitmap sizes before each use.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.helpview.CutListener;
import net.zaltanix.waterfallframes.sprite.GestureHandler;
import net.zaltanix.waterfallframes.sprite.ItemController;
import net.zaltanix.waterfallframes.sprite.TouchPoint;
import net.zaltanix.waterfallframes.textoverimageview.DrawCallback;
import net.zaltanix.waterfallframes.textoverimageview.OnItemActionListener;
import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

/**
 * The cut and paste canvas. It shows a photo fitted to the view. In cut mode a finger draws a
 * lasso (the live version of HelpCutView) and a closed loop is handed to the CutListener; in paste
 * mode placed items (cuts, stickers, text) are dragged, pinched and turned over the photo, and
 * getTextureBitmap renders the whole at the photo's own size.
 */
public class CutPasteView extends View implements ItemController {
    private Bitmap bitmap;
    private Rect destRect = new Rect();
    private boolean cutMode = true;
    private CutListener cutListener;
    private OnItemActionListener itemListener;
    private Path edgePath = new Path();
    /**
     * Accepted points of the current lasso, in view coordinates, one PointF each; they are cleared
     * together with the path whenever a new stroke starts.
     */
    private List points = new ArrayList();
    private PointF startPoint = new PointF();
    /**
     * The last accepted lasso point: the move filter measures from it and the magnifier centres on
     * it.
     */
    private float lastX, lastY;
    private boolean drawing;
    private Paint pathPaint = new Paint();
    private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Placed items in draw order: the last one is drawn on top and is the first one findItemAt
     * hits.
     */
    private ArrayList items = new ArrayList();
    private GestureHandler gestureHandler = new GestureHandler(this);

    public CutPasteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        // A 4 dp stroke, e.g. 8 px on a screen of density 2.
        pathPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        pathPaint.setColor(Color.argb(200, 255, 255, 0));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateDestRect();
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Where the photo lies in the view: scaled to fit and centred.
     */
    public Rect getImageRect() {
        // Recomputed on every call, because the view may have been laid out or given a new bitmap
        // since the last update.
        updateDestRect();
        return destRect;
    }

    private void updateDestRect() {
        // Before layout or without a bitmap the old rectangle is kept, so before the first layout
        // getImageRect returns an empty rect.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio makes the whole photo fit. E.g. a 2000 x 1000 photo in a 1000 x 1000
        // view gets scale 0.5, w 1000, h 500 and destRect (0, 250, 1000, 750).
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        int w = Math.round(bitmap.getWidth() * scale);
        int h = Math.round(bitmap.getHeight() * scale);
        destRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDestRect();
    }

    public void setCutMode(boolean cutMode) {
        this.cutMode = cutMode;
    }

    public void setOnActionListener(CutListener listener) {
        cutListener = listener;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        itemListener = listener;
    }

    public void clearPath() {
        edgePath.reset();
        points.clear();
        invalidate();
    }

    public void addOverlay(TextOverlayItem item) {
        items.add(item);
    }

    /**
     * Puts the last added item into rect (view coordinates), keeping its shape.
     */
    public void placeOverlay(Context context, RectF rect) {
        if (!items.isEmpty()) {
            // Only the newest item is placed, the one addOverlay appended last; with no items the
            // call does nothing.
            TextOverlayItem item = (TextOverlayItem) items.get(items.size() - 1);
            item.updateScreenSize(context.getResources());
            item.resize(context.getResources(), rect, false);
        }
    }

    /**
     * Carries out a confirmed change: the item it names is taken off the photo.
     */
    public void applyChange(Object item) {
        // An item that is not in the list leaves the list unchanged.
        items.remove(item);
        invalidate();
    }

    /**
     * The photo with every placed item, at the photo's own size.
     */
    public Bitmap getTextureBitmap() {
        Rect dest = getImageRect();
        Bitmap texture = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(texture);
        // Photo pixels per screen pixel. E.g. a 2000-px-wide photo shown 1000 px wide gives scale
        // 2. The translate runs inside the scaled space, so a view point p maps to (p - destRect's
        // corner) * 2 and items keep their place on the photo.
        float scale = bitmap.getWidth() / (float) dest.width();
        canvas.scale(scale, scale);
        canvas.translate(-dest.left, -dest.top);
        // false deselects every item before drawing, so selection marks stay out of the export;
        // the items remain deselected afterwards.
        drawContent(canvas, false);
        return texture;
    }

    private void drawContent(Canvas canvas, boolean showSelection) {
        canvas.drawBitmap(bitmap, null, destRect, bitmapPaint);
        canvas.save();
        // Items are clipped to the photo's rectangle, so any part dragged off the photo is not
        // drawn; restore drops the clip again.
        canvas.clipRect(destRect);
        for (Object item : items) {
            if (!showSelection) {
                ((TextOverlayItem) item).setSelected(false);
            }
            ((TextOverlayItem) item).draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A recycled bitmap can't be drawn, so nothing is shown until a new bitmap is set.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        updateDestRect();
        drawContent(canvas, true);
        if (cutMode) {
            canvas.drawPath(edgePath, pathPaint);
            // The magnifier appears only while a finger is down and the cut-magnifier setting is
            // on.
            if (drawing && MagnifySettings.isCutMagnifyEnabled(getContext())) {
                drawMagnifier(canvas);
            }
        }
    }

    /**
     * Twice-enlarged view of the photo and lasso under the finger, in a circle at the top corner
     * away from it.
     */
    private void drawMagnifier(Canvas canvas) {
        // E.g. a 1080 x 1920 view gets radius 180 and a centre at (890, 190) when the finger is in
        // the left half, or at (190, 190) when it is in the right half.
        float radius = Math.min(getWidth(), getHeight()) / 6f;
        float cx = lastX < getWidth() / 2f ? getWidth() - radius - 10 : radius + 10;
        float cy = radius + 10;
        Matrix shaderMatrix = new Matrix();
        // Maps photo pixels onto destRect, doubles that about the finger, then moves the finger's
        // point to the circle centre, so the circle shows the photo around the finger at twice its
        // on-screen size.
        shaderMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(destRect), Matrix.ScaleToFit.FILL);
        shaderMatrix.postScale(2f, 2f, lastX, lastY);
        shaderMatrix.postTranslate(cx - lastX, cy - lastY);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.save();
        // The enlarged lasso uses the same shift and doubling as the shader, clipped to the square
        // around the circle.
        canvas.clipRect(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.translate(cx - lastX, cy - lastY);
        canvas.scale(2f, 2f, lastX, lastY);
        canvas.drawPath(edgePath, pathPaint);
        canvas.restore();
        // The same paint, without its shader, draws the ring in the user's chosen magnifier
        // colour.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(MagnifySettings.getColor(getContext()));
        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a photo, touches are not consumed.
        if (bitmap == null) {
            return false;
        }
        if (!cutMode) {
            // In paste mode, the GestureHandler decides whether the event is consumed.
            return gestureHandler.handleTouch(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawing = true;
                // A new touch starts a new lasso and drops the previous path and its points.
                clearPath();
                edgePath.moveTo(x, y);
                startPoint.set(x, y);
                addPoint(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Points closer than 4 px to the last one are skipped.
                if (Math.abs(x - lastX) >= 4 || Math.abs(y - lastY) >= 4) {
                    edgePath.lineTo(x, y);
                    addPoint(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // The release point extends the path but is not added to points.
                edgePath.lineTo(x, y);
                finishCut();
                break;
            // Other actions, such as a second finger, change nothing but are still consumed and
            // trigger a redraw.
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void addPoint(float x, float y) {
        points.add(new PointF(x, y));
        lastX = x;
        lastY = y;
    }

    /**
     * Closes the loop back to its start. Loops of 10 px or less either way are refused with a
     * message.
     */
    private void finishCut() {
        // The path is closed back to startPoint; points does not repeat the start.
        edgePath.lineTo(startPoint.x, startPoint.y);
        edgePath.close();
        RectF bounds = new RectF();
        edgePath.computeBounds(bounds, false);
        // The bounds are in view coordinates, so the 10 px limit applies on screen; e.g. a 200 x 8
        // loop is refused.
        if (bounds.width() > 10 && bounds.height() > 10) {
            if (cutListener != null) {
                // The listener gets copies, so the clearPath of the next stroke does not change
                // what it received.
                cutListener.onCut(bounds, new Path(edgePath), new ArrayList(points));
            }
        } else {
            // The refused loop is also removed from the screen.
            clearPath();
            Toast.makeText(getContext(), getContext().getString(R.string.msg_select_some_Area), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Object findItemAt(TouchPoint touchPoint) {
        // Searches from the top item down, so where items overlap, the one drawn last wins.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (((TextOverlayItem) items.get(i)).contains(touchPoint.getX(), touchPoint.getY())) {
                return items.get(i);
            }
        }
        return null;
    }

    @Override
    public void describeItem(Object item, DrawCallback callback) {
        TextOverlayItem overlay = (TextOverlayItem) item;
        // Passes the item's centre, the mean of its x and y scales (1.5 for scales 1 and 2), each
        // scale on its own, and its rotation.
        callback.set(overlay.getCenterX(), overlay.getCenterY(), true, (overlay.getScaleX() + overlay.getScaleY()) / 2, false,
                overlay.getScaleX(), overlay.getScaleY(), true, overlay.getRotation());
    }

    @Override
    public boolean transformItem(Object item, DrawCallback callback, TouchPoint touchPoint) {
        // Redraws only when the item reports that it changed.
        boolean moved = ((TextOverlayItem) item).applyTransform(callback);
        if (moved) {
            invalidate();
        }
        return moved;
    }

    @Override
    public void onItemTapped(Object item, TouchPoint touchPoint) {
        // The tapped item is marked selected and every other item unselected.
        for (Object other : items) {
            ((TextOverlayItem) other).setSelected(other == item);
        }
        invalidate();
        if (itemListener != null) {
            itemListener.onItemAction(item, touchPoint);
        }
    }

    @Override
    public void moveItemToTop(Object item, TouchPoint touchPoint) {
        // Moving the item to the end of the list draws it on top and makes it the first hit; an
        // item that is not in the list is not added.
        if (item != null && items.remove(item)) {
            items.add(item);
        }
        invalidate();
    }
}
