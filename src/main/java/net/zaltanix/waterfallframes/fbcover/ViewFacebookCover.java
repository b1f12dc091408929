/*
 * Holds a mixed, ordered list of overlay images, text items and photo sprites over an optional
 * background texture, plus freehand brush strokes, and draws them all. Touches go either to stroke
 * recording in freehand mode or to a GestureHandler that calls back this view's ItemController
 * methods to find, describe, transform, raise and tap items. List order is stacking order within
 * each drawing pass: later items draw on top and are found first, and moveItemToTop moves an item
 * to the end. Item kinds are told apart with instanceof, and some methods cast anything that is
 * not a sprite or text item to the remaining type.
 */
package net.zaltanix.waterfallframes.fbcover;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.zaltanix.waterfallframes.sprite.BrushStroke;
import net.zaltanix.waterfallframes.sprite.GestureHandler;
import net.zaltanix.waterfallframes.sprite.ItemController;
import net.zaltanix.waterfallframes.sprite.PhotoSprite;
import net.zaltanix.waterfallframes.sprite.TextItem;
import net.zaltanix.waterfallframes.sprite.TouchPoint;
import net.zaltanix.waterfallframes.textoverimageview.DrawCallback;
import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

/**
 * Custom View which lets user touch , rotate, scale and move items on screen
 *
 */
public class ViewFacebookCover extends View implements ItemController {
    /**
     * Draw and hit-test order; addItem accepts any Object, but drawing and hit testing only handle
     * TextOverlayItem, TextItem and PhotoSprite.
     */
    private ArrayList items = new ArrayList();

    private GestureHandler touchHandler = new GestureHandler(this);
    /**
     * Copy of the latest touch, set in transformItem and moveItemToTop and read by drawGuides.
     */
    private TouchPoint touchState = new TouchPoint();
    private boolean showGuides = true;
    /**
     * Bit flags read in describeItem: bit 2 chooses between the flag passed with the averaged
     * scale and the one passed with separate scales; bit 1 sets the flag passed with rotation. The
     * default 1 sets the averaged-scale and rotation flags.
     */
    private int alignment = 1;
    private Paint guidePaint = new Paint();
    private Bitmap texture;
    public RectF textureRect = new RectF();
    /**
     * Must be set before any item is selected; onItemTapped calls it unchecked.
     */
    private ResultListener tapListener;

    public List pendingItems = new ArrayList();
    public boolean dirty = false;

       boolean initialized = false;
    /**
     * Finished BrushStroke objects, drawn in order above every item.
     */
    public ArrayList strokes;
    private ArrayList redoStack;

    /**
     * Paint of the stroke being drawn; each finished stroke gets its own copy, so later color or
     * size changes leave old strokes as they were.
     */
    public Paint brushPaint;
    public Path currentPath;
    private BrushStroke drawingObject;
    private float lastX, lastY;
    private int drawColor = Color.WHITE;
    private int brushSize = 10;
    private boolean freeHandMode;


    public void releaseTexture(){
        if(texture!=null){
            texture.recycle();
            // Nulling after recycle makes onDraw skip the texture.
            texture=null;
        }

        System.gc();
    }

    public ViewFacebookCover(Context context) {
        this(context, null);
    }

    public ViewFacebookCover(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewFacebookCover(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // disable hardware acceleration
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        brushPaint = new Paint();
        brushPaint.setStrokeWidth(brushSize);
        brushPaint.setAntiAlias(true);
        brushPaint.setDither(true);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setColor(drawColor);

        currentPath = new Path();
        strokes = new ArrayList();
        redoStack = new ArrayList();


        pendingItems.clear();

    }



    /**
     * Draws the touch guides
     *
     * @param canvas canvas
     */
    private void drawGuides(Canvas canvas) {
        if (touchState.isDown()) {
            guidePaint.setColor(Color.GREEN);
            guidePaint.setStrokeWidth(1);
            guidePaint.setStyle(Paint.Style.STROKE);
            guidePaint.setAntiAlias(true);

            float[] xs = touchState.getXs();
            float[] ys = touchState.getYs();
            float[] radii = touchState.getPressures();

            // Only the first two pointers get a circle, and only exactly two get a connecting
            // line.
            int count = Math.min(touchState.getPointerCount(), 2);
            for (int i = 0; i < count; i++) {
                // The circle radius is pressure times 40, so a pressure of 0.5 draws a 20-pixel
                // circle.
                canvas.drawCircle(xs[i], ys[i], radii[i] * 20f * 2f, guidePaint);
            }

            if (count == 2) {
                guidePaint.setStrokeWidth(2);
                canvas.drawLine(xs[0], ys[0], xs[1], ys[1], guidePaint);
            }
        }
    }

    private void startStroke(MotionEvent event) {
        currentPath.reset();
        currentPath.moveTo(event.getX(), event.getY());
        lastX = event.getX();
        lastY = event.getY();
    }

    /**
     * Finishes the path with a line to the last touch point, since moveStroke ends each curve at a
     * midpoint, then stores it with a copy of the brush; a new Path follows rather than reset() on
     * the one just handed to the stroke.
     */
    private void endStroke(MotionEvent event) {

        // add this stroke
        currentPath.lineTo(lastX, lastY);
        strokes.add(new BrushStroke(currentPath, brushSize, drawColor, new Paint(brushPaint)));   // add a copy of the brush so we have a reference to the stroke  state when created

        // reset the path
        currentPath = new Path();

    }

    private void moveStroke(MotionEvent event) {
        // Smooths the line: the previous point is the control point and the midpoint to the new
        // point is the end, so from (0,0) to (10,20) the curve ends at (5,10).
        currentPath.quadTo(lastX, lastY, (event.getX() + lastX) / 2,
                (event.getY() + lastY) / 2);
        lastX = event.getX();
        lastY = event.getY();

    }

    @Override
    public Object findItemAt(TouchPoint point) {
        // iterate backwards
        float x = point.getX();
        float y = point.getY();
        // The first pass checks text items and sprites from the top down and the second only
        // overlays, so a text item or sprite under the touch wins even when an overlay lies above
        // it; null means nothing was hit.
        for (int i = items.size() - 1; i >= 0; i--) {
            Object item = items.get(i);
            if (item instanceof TextItem) {
                if (((TextItem) item).contains(x, y)) {
                    return item;
                }
            } else if(item instanceof PhotoSprite) {
                if (((PhotoSprite) item).containsPoint(x, y)) {
                    return item;
                }
            }
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            Object item = items.get(i);
            if (item instanceof TextOverlayItem) {
                if (((TextOverlayItem) item).contains(x, y)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Releases each item's content by type: overlays call release, sprites releaseBitmap and text
     * items clearText; items stay in the list and no selection flag is changed here.
     */
    public void deselectAll(){
        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (items.get(i) instanceof TextOverlayItem) {
                ((TextOverlayItem)items.get(i)).release();
            } else if (items.get(i) instanceof PhotoSprite) {
                ((PhotoSprite)items.get(i)).releaseBitmap();
            }else if (items.get(i) instanceof TextItem){
                ((TextItem)items.get(i)).clearText();
            }
        }
    }

    /**
     * Acts only on the last item, so the list must not be empty. With a null rect only an overlay
     * is updated to the screen size and any other item is left alone; with a rect, a last item
     * that is not an overlay is cast to TextItem.
     */
    public void fitItemToRect(Context context, RectF rect) {
        final Resources res = context.getResources();


        int count = items.size();

        if(rect == null){
            if (items.get(count - 1) instanceof TextOverlayItem) {
                Log.e("ViewFacebookCover","Image size:" + count);
                ((TextOverlayItem)items.get(count - 1)).updateScreenSize(res);
            }
        } else {
            if (items.get(count - 1) instanceof TextOverlayItem) {
                ((TextOverlayItem) items.get(count - 1)).resize(res, rect, true);
            } else {
                ((TextItem) items.get(count - 1)).resize(res, rect);
            }
        }

    }

    /**
     * With lastSticker, only the last item is initialized, and only if it is a sprite. Otherwise
     * the walk passes over overlays and initializes the first editable sprite or, at a selected
     * text item or at the end, the item before it when that one is a sprite.
     */
    public void placeSticker(Context context, boolean lastSticker, int[] offset){
        final Resources res = context.getResources();

        int count = items.size();

        // With lastSticker true the list must not be empty, since the last index is read directly.
        if(lastSticker == true) {
            if (items.get(count - 1) instanceof PhotoSprite) {
                ((PhotoSprite) items.get(count - 1)).initialize(res, offset);
            }
        }else{
            for (int i = 0; i < items.size(); i++){
                if(items.get(i) instanceof PhotoSprite) {
                    if (((PhotoSprite) items.get(i)).isEditable() || items.size() == i + 1) {
                        ((PhotoSprite) items.get(i)).initialize(res, offset);
                        break;
                    }
                }else if (items.get(i) instanceof TextItem) {
                    if(((TextItem)items.get(i)).isSelected() || items.size() == i + 1){
                        // The item before a selected text item is used; for a text item at index 0
                        // the index stays 0, so it is the text item itself and nothing is
                        // initialized.
                        int index = (i == 0)? (i) : (i-1);
                        if (items.get(index) instanceof PhotoSprite)
                            ((PhotoSprite) items.get(index)).initialize(res, offset);
                        break;
                    }
                }

            }
        }
    }


    public void addItem(Object item) {
        // Appended items draw on top of their pass and are hit first.
        items.add(item);
    }

    @Override
    public void onItemTapped(Object item, TouchPoint point) {
        tapListener.onResult(item, point);
    }

    @Override
    public void describeItem(Object item, DrawCallback callback) {
        // Text items report getX and getY, sprites and overlays their centre; anything else is
        // cast to TextOverlayItem.
        if (item instanceof TextItem) {
            TextItem textItem = (TextItem) item;
            callback.set(textItem.getX(), textItem.getY(),
                    (alignment & 2) == 0,
                    (textItem.getScaleX() + textItem.getScaleY()) / 2,
                    (alignment & 2) != 0,
                    textItem.getScaleX(),
                    textItem.getScaleY(),
                    (alignment & 1) != 0,
                    textItem.getRotation());
        }else if (item instanceof PhotoSprite) {
            PhotoSprite sprite = (PhotoSprite) item;
            callback.set(sprite.getCenterX(), sprite.getCenterY(),
                    (alignment & 2) == 0,
                    (sprite.getScaleX() + sprite.getScaleY()) / 2,
                    (alignment & 2) != 0,
                    sprite.getScaleX(),
                    sprite.getScaleY(),
                    (alignment & 1) != 0,
                    sprite.getRotation());
        }else {
            TextOverlayItem overlayItem = (TextOverlayItem) item;
            callback.set(overlayItem.getCenterX(), overlayItem.getCenterY(),
                    (alignment & 2) == 0,
                    (overlayItem.getScaleX() + overlayItem.getScaleY()) / 2,
                    (alignment & 2) != 0,
                    overlayItem.getScaleX(),
                    overlayItem.getScaleY(),
                    (alignment & 1) != 0,
                    overlayItem.getRotation());
        }
    }

    @Override
    public boolean transformItem(Object item, DrawCallback callback, TouchPoint point) {
        // The touch is stored first so the guides follow it even when nothing changes.
        touchState.set(point);
        boolean needsInvalidate;
        if(item instanceof PhotoSprite){
            // Each type applies the callback through its own method, and anything that is neither
            // a sprite nor an overlay is cast to TextItem; the returned flag alone decides whether
            // to redraw.
            needsInvalidate = ((PhotoSprite) item).applyItem(callback);
        }else if(item instanceof TextOverlayItem){
            needsInvalidate = ((TextOverlayItem) item).applyTransform(callback);
        }else {
            needsInvalidate = ((TextItem) item).applyBounds(callback);
        }
        if (needsInvalidate) {
            invalidate();      // only need to redraw if an item changed
        }
        return needsInvalidate;
    }

    public void resetItem(TextOverlayItem item){
        // Only releases the item's content; it stays in the list until removeItem.
        item.release();
    }

    public void removeItem(Object item) {
        // Removing an item that is absent leaves the list unchanged but still redraws.
        items.remove(item);
        invalidate();
    }

    @Override
    public void moveItemToTop(Object item, TouchPoint point) {
        touchState.set(point);
        if (item != null) {
            // Removing then appending moves the item to the end, the top of its drawing pass and
            // first in hit testing; a null item still stores the touch and redraws.
            items.remove(item);
            items.add(item);
        }
        invalidate();
    }

    /**
     * Text items alone do not count; at least one overlay or sprite returns true.
     */
    public boolean hasImageOrSticker() {
        for (Object item : items) {
            if (item instanceof TextOverlayItem || item instanceof PhotoSprite) {
                return true;
            }
        }

        return false;
    }

    public ArrayList getImages(){
        // Returns the same list object the view draws from, not a copy.
        return items;
    }

    public Bitmap getTexture() {
        return texture;
    }

    public void setTexture(Bitmap texture) {
        this.texture = texture;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (texture != null) {
            float aspect = texture.getWidth() * 1f / texture.getHeight();
            float newHeight = getWidth() / aspect;
            float gap = getWidth()  ;
            textureRect.top = (getHeight() - newHeight) / 2f;
            textureRect.bottom = (getHeight() - newHeight) / 2f;
            if (newHeight > getHeight()) {
                newHeight = getHeight() ;
                float newWidth = getHeight() * aspect;
                gap = newWidth  ;
                textureRect.left = 0;
                textureRect.right = getWidth() ;
                textureRect.top =  0;
                textureRect.bottom =  0;
            }
            Rect rect = new Rect(0,0,getWidth(),getHeight());


            // A null source rectangle draws the whole bitmap, stretched to fill the view's full
            // bounds.
            canvas.drawBitmap(texture, null, rect, null);
        }

        int count = items.size();
        // Overlays are drawn in a first pass, with drawing errors logged and skipped, and text
        // items and sprites in a second, so those always appear above every overlay whatever the
        // list order.
        for (int i = 0; i < count; i++) {
            try {
                if (items.get(i) instanceof TextOverlayItem)
                    ((TextOverlayItem)items.get(i)).draw(canvas);
            } catch (Exception e) {
                Log.v("KM","Error drawing");
            }

        }
        for (int i = 0; i < count; i++) {
            if (items.get(i) instanceof TextItem)
                ((TextItem)items.get(i)).draw(canvas);
            else if(items.get(i) instanceof PhotoSprite)
                ((PhotoSprite) items.get(i)).draw(canvas);
        }

        // loop through strokes arraylist and draw paths to canvas
        // include current stroke in loop
        for (BrushStroke stroke : (ArrayList<BrushStroke>) strokes) {

            canvas.drawPath(stroke.getPath(), stroke.getPaint());

        }
        // The stroke in progress is drawn last with the live brush, after the finished strokes,
        // and all strokes come after the items so the drawing lies on top.
        canvas.drawPath(currentPath, brushPaint);

        if (showGuides)
            drawGuides(canvas);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // pass it to the handler
        boolean handled = false;

        if (freeHandMode) {   // in freehand mode we check for up / down / move and ignore the rotation touch listener

            // getAction is compared unmasked, so pointer-down and pointer-up events of a second
            // finger fall to the default case.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startStroke(event);
                    break;
                case MotionEvent.ACTION_UP:
                    endStroke(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveStroke(event);
                    break;
                default:
                    break;
            }

            // redraw current stroke
            invalidate();
            // In freehand mode every event is consumed.
            handled = true;

        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float xPos = event.getX();
                float yPos = event.getY();
            }

            // Outside freehand mode the gesture handler decides whether the event is consumed.
            handled = handled || touchHandler.handleTouch(event);
        }

        return handled;
    }


    public void setBrushSize(int size) {
        brushSize = size;
        // Changes the live brush only; finished strokes keep the paint they were stored with.
        brushPaint.setStrokeWidth(brushSize);
        invalidate();

    }

    public void setDrawColor(int color) {
        drawColor = color;
        brushPaint.setColor(drawColor);
        invalidate();
    }

    public void setDrawingObject(Object object) {
        // The object must be a BrushStroke; only its size is read, into brushSize, and brushPaint
        // is not changed here.
        drawingObject = (BrushStroke)object;

        brushSize = drawingObject.getSize();

    }

    public void setFreHandDrawMode(boolean b) {
        freeHandMode = b;
    }

    public void setOnTapListener(ResultListener listener) {
        tapListener = listener;
    }
}
