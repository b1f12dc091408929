/*
 * Draws an editable collage inside a centered square: a pannable, zoomable background bitmap, a
 * list of shape, photo and text items, tappable bitmap overlays, and freehand brush strokes. Each
 * touch goes to one of three modes, checked in order: background pan and pinch zoom, freehand
 * drawing, or the GestureHandler, which calls back through the ItemController methods to hit-test,
 * describe and transform items. setBackgroundBitmap must run after layout, because it builds the
 * clip square and the image rectangles that drawing, panning and zooming rely on.
 */
package net.zaltanix.waterfallframes.shapecollagescreen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.zaltanix.waterfallframes.sprite.BrushStroke;
import net.zaltanix.waterfallframes.sprite.GestureHandler;
import net.zaltanix.waterfallframes.sprite.ItemController;
import net.zaltanix.waterfallframes.sprite.PhotoSprite;
import net.zaltanix.waterfallframes.sprite.TextItem;
import net.zaltanix.waterfallframes.sprite.TouchPoint;
import net.zaltanix.waterfallframes.textoverimageview.DrawCallback;
import net.zaltanix.waterfallframes.textoverimageview.BitmapSticker;
import net.zaltanix.waterfallframes.frame.PinchZoomDetector;
import net.zaltanix.waterfallframes.frame.ScaleListener;

import java.util.ArrayList;

public class ShapeCollageView extends View implements ScaleListener, ItemController {


	/**
	 * Holds ShapeItem, PhotoSprite and TextItem objects; list order is drawing order within each
	 * layer, and the end of the list is the top, which findItemAt checks first.
	 */
	private ArrayList items = new ArrayList();
	private GestureHandler gestureHandler = new GestureHandler(this);

	// Support for tracking multiple touch points
	private TouchPoint touchTracker = new TouchPoint();

	// Show green rings to visualize touched points
	private boolean showGuides = true;

	// Background bitmap drawn inside the clip rectangle
	private Bitmap backgroundBitmap;
	private Bitmap cropBitmap;

	// Original and used bounds for the image
	private RectF originalRect, imageRect;
	private Rect clipRect;
	RectF cropRect;
	// The view's size when clipRect was set up; shapes chosen later are mapped for it
	int squareViewWidth, squareViewHeight;

	// Bit 2 enables scaling, bit 1 enables rotation
	private int drawFlags = 1;

	// Paint used when rendering position feedback
	private Paint guidePaint = new Paint();

	/**
	 * When true, every touch pans or pinch-zooms the background and items are left alone; this
	 * takes priority over freehand mode.
	 */
	private boolean zoomBackground;
	private boolean freeHandDrawMode;
	private PinchZoomDetector zoomController;
	public RectF viewBounds = new RectF();
	public ArrayList<BitmapSticker> overlays = new ArrayList<BitmapSticker>();
	public ArrayList<BrushStroke> strokes;
	public Paint brushPaint;
	public Path currentPath;
	private float touchStartX, touchStartY;
	private float lastX, lastY;
	private boolean overlayAdded = false;
	private int brushColor = Color.WHITE;
	private int brushSize = 10;
	public boolean overlaysDisabled = false;
	/**
	 * True from the first scale callback until the finger lifts, so one-finger panning is skipped
	 * during a pinch.
	 */
	private boolean zooming = false;
	Matrix zoomMatrix = new Matrix();
	// The current zoom setting for the background
	private float zoomScale = 1f;
	// Tap listener to report when an item is tapped
	private OnItemBoundListener tapListener;
	// Paint used to draw the dashed frame around the overlay
	private Paint overlayPaint;
	// Path used to draw the dashed frame around the overlay
	private Path svgPath;
	// Listener to report when an overlay is pressed
	private OnIndexChangedListener buttonClickListener;

	/**
	 * Scales the image to cover the container while keeping its aspect ratio, then centers it, so
	 * it may overflow on one axis. A 200x100 image in a 400x400 container gets width 800 and
	 * height 400, and because 400 is not wider than 800 it stays that size at left -200; a 100x200
	 * image first gets width 200, which is narrower, so it becomes 400x800 at top -200.
	 */
	private RectF fitRectInside(Rect imageSize, Rect containerSize) {
		int width = (int) (((float) imageSize.width() / imageSize.height()) * containerSize
				.height());
		int height = containerSize.height();
		if (containerSize.width() > width) {
			height = (int) (((float) imageSize.height() / imageSize.width()) * containerSize
					.width());
			width = containerSize.width();
		}
		RectF rect = new RectF(0, 0, width, height);
		rect.offsetTo(
				containerSize.centerX() - rect.centerX(),
				containerSize.centerY() - rect.centerY());
		return rect;
	}


	/**
	 * Constructors chain into one another and each repeats setLayerType and initState, so the
	 * one-argument form runs initState three times; each run replaces the brush paint, path,
	 * stroke list and zoom detector.
	 */
	public ShapeCollageView(Context context) {
		this(context, null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		}
		initState();

	}

	public ShapeCollageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		}
		initState();
	}

	public ShapeCollageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		}
		initState();

	}

	/**
	 * Circle radius is pressure times 40, so a pressure of 0.5 gives a 20-pixel ring; only the
	 * first two pointers are drawn.
	 */
	private void drawGuides(Canvas canvas) {
		// Draw rings around each active point
		if (touchTracker.isDown()) {
			guidePaint.setColor(Color.GREEN);
			guidePaint.setStrokeWidth(1);
			guidePaint.setStyle(Paint.Style.STROKE);
			guidePaint.setAntiAlias(true);
			float[] xs = touchTracker.getXs();
			float[] ys = touchTracker.getYs();
			float[] radUse = touchTracker.getPressures();
			int count = Math.min(touchTracker.getPointerCount(), 2);
			for (int i = 0; i < count; ++i) {
				canvas.drawCircle(xs[i], ys[i], radUse[i] * 20 * 2, guidePaint);
			}
			// When two points are in use, draw a line between the points to
			// highlight
			// any rotation
			if (count == 2) {
				guidePaint.setStrokeWidth(2);
				canvas.drawLine(xs[0], ys[0], xs[1], ys[1], guidePaint);
			}
		}
	}

	/**
	 * Searches twice from the top of the list down: first foreground shapes and photo sprites,
	 * then background shapes and text. An upper-layer item therefore wins even when it sits
	 * earlier in the list, and null means nothing contains the point.
	 */
	@Override
	public Object findItemAt(TouchPoint touchPoint) {
		float x = touchPoint.getX();
		float y = touchPoint.getY();

		int size = items.size();

		for (int i = size - 1; i >= 0; --i) {
			Object item = items.get(i);
			if (item instanceof ShapeItem
					&& (((ShapeItem) item).isForeground() && ((ShapeItem) item)
							.containsPoint(x, y))
					|| item instanceof PhotoSprite
					&& ((PhotoSprite) item).containsPoint(x, y)) {
				return item;
			}
		}
		for (int i = size - 1; i >= 0; --i) {
			Object item = items.get(i);
			if (item instanceof ShapeItem
					&& (!((ShapeItem) item).isForeground() && ((ShapeItem) item)
							.containsPoint(x, y))
					|| item instanceof TextItem
					&& ((TextItem) item).contains(x, y)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Pans one axis at a time and undoes an axis whose offset would leave clipRect uncovered, so
	 * the image can slide along one edge while it is blocked on the other. originalRect follows
	 * every pan, so the next pinch scales around the moved image.
	 */
	private void handleZoomTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touchStartX = event.getX();
			touchStartY = event.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (!zooming) {
				imageRect.offset(event.getX() - touchStartX, 0);
				if (!imageRect.contains(clipRect.left, clipRect.top,
						clipRect.right, clipRect.bottom))
					imageRect.offset(touchStartX - event.getX(), 0);
				imageRect.offset(0, event.getY() - touchStartY);
				if (!imageRect.contains(clipRect.left, clipRect.top,
						clipRect.right, clipRect.bottom))
					imageRect.offset(0, touchStartY - event.getY());
				originalRect.set(imageRect);
				touchStartX = event.getX();
				touchStartY = event.getY();
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			// The reached size becomes the new base and the detector scale returns to 1, so the
			// next pinch starts from the current size instead of from the earlier base.
			originalRect.set(imageRect);
			zooming = false;
			zoomController.setScale(1f);
			break;
		}
		default:
			break;
		}
		invalidate();
	}

	/**
	 * The flipped flag hides the overlay from both drawing and tap detection; an index outside the
	 * overlay list throws.
	 */
	public void hideOverlay(int index) {
		// Set the switch that prevents the overlay from being drawn
		overlays.get(index).flipped = true;
	}

	/**
	 * A minimum scale of 0 leaves the lower zoom bound to onScale, which rejects any scale that
	 * would uncover the clip square.
	 */
	private void initState() {

		brushPaint = new Paint();
		brushPaint.setStrokeWidth(brushSize);
		brushPaint.setAntiAlias(true);
		brushPaint.setDither(true);
		brushPaint.setStyle(Paint.Style.STROKE);
		brushPaint.setStrokeJoin(Paint.Join.ROUND);
		brushPaint.setStrokeCap(Paint.Cap.ROUND);
		brushPaint.setColor(brushColor);

		currentPath = new Path();
		strokes = new ArrayList<BrushStroke>();
		zoomController = new PinchZoomDetector(this);
		zoomController.setMinScale(0F);
	}

	/**
	 * Finish the drawing
	 */
	private void finishStroke(MotionEvent event) {

		// The paint is copied so later color or size changes do not alter stored strokes. A fresh
		// Path replaces currentPath because startStroke resets it in place, which would otherwise
		// erase the stroke just stored.
		currentPath.lineTo(lastX, lastY);
		strokes.add(new BrushStroke(currentPath, brushSize, brushColor,
				new Paint(brushPaint)));

		currentPath = new Path();
	}

	/**
	 * Append a point to the brush stroke
	 */
	private void continueStroke(MotionEvent event) {
		// Curves through the previous point to the midpoint between the previous and current
		// points, which smooths the line; from (0,0) to (10,20) it adds quadTo(0,0,5,10).
		currentPath.quadTo(lastX, lastY, (event.getX() + lastX) / 2f,
				(event.getY() + lastY) / 2f);
		lastX = event.getX();
		lastY = event.getY();
	}

	/**
	 * Initiate a brushstroke
	 */
	private void startStroke(MotionEvent event) {
		currentPath.reset();
		currentPath.moveTo(event.getX(), event.getY());
		lastX = event.getX();
		lastY = event.getY();
	}

	/**
	 * Create the largest square rectangle that fits within the view bounds.
	 * The background is clipped to and zoomed within this rectangle.
	 * 
	 * @return The largest square fitting within the view bounds, centered
	 */
	private Rect getSquareRectCenterOfScreen() {
		// A 1080x1920 view gives a 1080x1080 square at left 0, top 960-540=420.
		Rect retval;
		if (this.getWidth() < this.getHeight()) {
			retval = new Rect(0, 0, this.getWidth(), this.getWidth());
			retval.offsetTo(this.getWidth() / 2 - retval.centerX(),
					this.getHeight() / 2 - retval.centerY());
		} else {
			retval = new Rect(0, 0, this.getHeight(), this.getHeight());
			retval.offsetTo(this.getWidth() / 2 - retval.centerX(),
					this.getHeight() / 2 - retval.centerY());
		}
		return retval;
	}

	public void addItem(Object item) {
		items.add(item);
	}

	/**
	 * Only ShapeItems are moved to the top; photo sprites and text keep their place, although the
	 * touch is still recorded for the guides.
	 */
	@Override
	public void moveItemToTop(Object item, TouchPoint touchPoint) {
		touchTracker.set(touchPoint);
		if (item != null && item instanceof ShapeItem) {
			items.remove(item);
			items.add(item);
		}
		invalidate();
	}

	/**
	 * Fills the callback with position, mean scale, separate X and Y scales and rotation. With
	 * drawFlags at 1, the flag before the mean scale is true, the flag before the X/Y scales is
	 * false, and the flag before rotation is true; other item types leave the callback untouched.
	 */
	@Override
	public void describeItem(Object item, DrawCallback transform) {

		if (item instanceof ShapeItem) {
			ShapeItem sibase = (ShapeItem) item;
			transform
					.set(
							sibase.getPosX(),
							sibase.getPosY(),
							(drawFlags & 2) == 0,
							(sibase.getScaleX() + sibase.getScaleY()) / 2f,
							(drawFlags & 2) != 0,
							sibase.getScaleX(), sibase.getScaleY(),
							(drawFlags & 1) != 0,
							sibase.getRotation());
		} else if (item instanceof PhotoSprite) {
			PhotoSprite pibase = (PhotoSprite) item;
			transform
					.set(
							pibase.getCenterX(),
							pibase.getCenterY(),
							(drawFlags & 2) == 0,
							(pibase.getScaleX() + pibase.getScaleY()) / 2f,
							(drawFlags & 2) != 0,
							pibase.getScaleX(), pibase.getScaleY(),
							(drawFlags & 1) != 0,
							pibase.getRotation());
		} else if (item instanceof TextItem) {
			TextItem tibase = (TextItem) item;
			transform
					.set(
							tibase.getX(),
							tibase.getY(),
							(drawFlags & 2) == 0,
							(tibase.getScaleX() + tibase.getScaleY()) / 2f,
							(drawFlags & 2) != 0,
							tibase.getScaleX(), tibase.getScaleY(),
							(drawFlags & 1) != 0,
							tibase.getRotation());
		}

	}

	/**
	 * Scales originalRect about its center by the detector's scale and restores the previous
	 * imageRect if the result would not cover clipRect. For example, an 800x400 base over a
	 * 400-pixel square at 0.9 becomes 720x360, which is too short, so that step is ignored.
	 */
	@Override
	public void onScale(PinchZoomDetector detector) {
		zooming = true;
		float markX = imageRect.left;
		float markY = imageRect.top;
		float markR = imageRect.right;
		float markB = imageRect.bottom;
		zoomScale = detector.getScale();
		zoomMatrix.reset();
		zoomMatrix.postScale(zoomScale, zoomScale, originalRect.centerX(),
				originalRect.centerY());
		zoomMatrix.mapRect(imageRect, originalRect);
		if (!imageRect.contains(clipRect.left, clipRect.top, clipRect.right,
				clipRect.bottom))
			imageRect.set(markX, markY, markR, markB);
		invalidate();
	}

	public boolean isZoomBackground() {
		return zoomBackground;
	}

	@Override
	public boolean transformItem(Object item, DrawCallback transform,
			TouchPoint touchPoint) {
		touchTracker.set(touchPoint);
		boolean result = false;

		if (item instanceof ShapeItem) {
			result = ((ShapeItem) item).updateTransform(transform);
		} else if (item instanceof PhotoSprite) {
			result = ((PhotoSprite) item).applyItem(transform);
		} else if (item instanceof TextItem) {
			result = ((TextItem) item).applyBounds(transform);
		}

		if (result) {
			invalidate();
		}

		return result;
	}

	public void showOverlay(int index) {
		// Clear the switch that prevents the overlay from being drawn
		overlays.get(index).flipped = false;
	}

	public void removeItem(Object item) {
		items.remove(item);
		invalidate();
	}


	/**
	 * Acts only on the last, topmost item. No rect gives a shape its default effect, a rect with a
	 * path applies the effect inside the path, and a rect alone resizes text or applies a shape
	 * effect in the rect. An empty item list throws, and the view is not invalidated.
	 */
	public void applyEffect(Context context, RectF rect, Path p) {
		Resources res = context.getResources();
		int count = items.size();

		if (rect == null) {
			if (items.get(count - 1) instanceof ShapeItem) {
				((ShapeItem) items.get(count - 1)).applyDefaultEffect(res);
			}
		} else if (p != null) {
			if (items.get(count - 1) instanceof ShapeItem) {
				((ShapeItem) items.get(count - 1)).applyEffectInPath(res, rect,
						p);
			}
		} else {
			if (items.get(count - 1) instanceof TextItem) {
				((TextItem) items.get(count - 1)).resize(res, rect);
			} else if (items.get(count - 1) instanceof ShapeItem) {
				((ShapeItem) items.get(count - 1)).applyEffectInRect(res, rect);
			}
		}

	}

	/**
	 * Does nothing unless hasAlphaLayer is set. A ShapeItem gets the default effect, and
	 * alphalayer is used only for a PhotoSprite.
	 */
	public void applyColorEffect(Context context, boolean hasAlphaLayer,
			int[] alphalayer) {
		Resources res = context.getResources();
		int count = items.size();
		if (hasAlphaLayer) {
			if (items.get(count - 1) instanceof ShapeItem) {
				((ShapeItem) items.get(count - 1)).applyDefaultEffect(res);
			} else if (items.get(count - 1) instanceof PhotoSprite) {
				((PhotoSprite) items.get(count - 1)).initialize(res,
						alphalayer);
			}
		}
	}

	/**
	 * After this, onDraw skips the background until setBackgroundBitmap supplies a new bitmap.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		System.gc();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int size = items.size();

		if (clipRect != null) {
			// This outer clip bounds every layer to the square; guides are drawn after the
			// matching restore, so they can show outside it.
			canvas.save();
			canvas.clipRect(clipRect);
		}

		if (backgroundBitmap != null) {
			canvas.save();
			canvas.clipRect(clipRect);
			canvas.drawBitmap(backgroundBitmap, null, imageRect, null);
			canvas.restore();
		}

		// Draw all the background items
		for (int i = 0; i < size; i++) {

			if (items.get(i) instanceof ShapeItem) {
				if (!((ShapeItem) items.get(i)).isForeground())
					((ShapeItem) items.get(i)).draw(canvas);
			} else if (items.get(i) instanceof TextItem) {
				((TextItem) items.get(i)).draw(canvas);
			}

		}

		if (!overlaysDisabled) {
			// Add the crop overlay once, scaled to the clip rectangle
			if (!overlayAdded && cropRect != null) {
				// Needs backgroundBitmap and clipRect to be set. The sticker scale is clip width
				// over bitmap width, so a 2160-pixel bitmap in a 1080 square gives 0.5, and its
				// offsetX of 1 is the value reported when it is tapped.
				float cX = cropRect.centerX();
				float cY = cropRect.centerY();
				float multiplier = ((float) clipRect.width())
						/ backgroundBitmap.getWidth();

				BitmapSticker tempSticker = new BitmapSticker(cropBitmap, cX,
						cY, multiplier);
				tempSticker.offsetX = 1;
				tempSticker.offsetY = 1;
				overlays.add(tempSticker);

				overlayAdded = true;
			}

			// Draw the overlays currently in memory
			overlayPaint = new Paint();
			overlayPaint.setStyle(Paint.Style.STROKE);
			overlayPaint.setAntiAlias(true);
			overlayPaint.setStrokeWidth(5);
			overlayPaint.setColor(Color.WHITE);
			overlayPaint.setPathEffect(new DashPathEffect(new float[] { 10, 5 },
					0));
			// The same svgPath is stroked once for each visible overlay, so setSvgPath must have
			// supplied a path before any overlay is drawn.
			if (overlaysDisabled == false)
				for (int i = 0; i < overlays.size(); i++) {
					if (overlays.get(i).flipped == false) {
						overlays.get(i).draw(canvas);
						canvas.drawPath(svgPath, overlayPaint);
					}
				}
		}
		for (int i = 0; i < size; i++) {

			if (items.get(i) instanceof ShapeItem) {
				if (((ShapeItem) items.get(i)).isForeground())
					((ShapeItem) items.get(i)).draw(canvas);
			} else if (items.get(i) instanceof PhotoSprite) {
				((PhotoSprite) items.get(i)).draw(canvas);
			}

		}

		for (BrushStroke bs : strokes) {
			canvas.drawPath(bs.getPath(), bs.getPaint());
		}
		canvas.drawPath(currentPath, brushPaint);
		
		if (clipRect != null) {
			canvas.restore();
		}

		// Draw touch guides
		if (showGuides) {
			drawGuides(canvas);
		}
	}

	/**
	 * One mode handles each event: background zoom, then freehand drawing, then overlay taps and
	 * item gestures; the first two always consume the event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		if (zoomBackground) {
			zoomController.onTouchEvent(event);
			handleZoomTouch(event);
			result = true;
		}

		else if (freeHandDrawMode) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startStroke(event);
				break;
			case MotionEvent.ACTION_MOVE:
				continueStroke(event);
				break;
			case MotionEvent.ACTION_UP:
				finishStroke(event);
				break;
			}

			invalidate();
			result = true;
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Check for overlay shape
				float x = event.getX();
				float y = event.getY();
				// A press on a visible overlay reports its offsetX to the button listener and is
				// consumed before the gesture handler sees it, so a listener must be set once
				// overlays exist.
				for (int i = 0; i < overlays.size(); i++) {
					BitmapSticker tempSticker = overlays.get(i);
					if (tempSticker != null)
						if (tempSticker.containsPoint(x, y)) {
							if (tempSticker.flipped == false) {
								buttonClickListener
										.onIndexChanged(tempSticker.offsetX);
								result = true;
								return result;
							}
						}
				}
			}
			result = gestureHandler.handleTouch(event);
		}
		return result;
	}

	/**
	 * Call after layout, because the clip square comes from the current view size, which is
	 * recorded in squareViewWidth and squareViewHeight. The image starts covering the square at
	 * zoom 1, and originalRect is reset to match it, discarding any earlier pan or zoom.
	 */
	public void setBackgroundBitmap(Bitmap bitmap) {
		backgroundBitmap = bitmap;
		// Set up the rectangles that determine where to position the image when
		// panning and zooming
		Rect bitmapRect = new Rect(0, 0, backgroundBitmap.getWidth(),
				backgroundBitmap.getHeight());
		clipRect = getSquareRectCenterOfScreen();
		squareViewWidth = getWidth();
		squareViewHeight = getHeight();
		imageRect = fitRectInside(bitmapRect, clipRect);
		originalRect = new RectF(imageRect);
		zoomScale = 1f;
		zoomController.setScale(zoomScale);
	}

	public void setBrushSize(int size) {
		brushSize = size;

		brushPaint.setStrokeWidth(brushSize);
		invalidate();
	}

	public void setCropImage(RectF rect, Bitmap bm) {
		cropRect = rect;
		cropBitmap = bm;
	}

	public void setDrawColor(int color) {
		brushColor = color;
		brushPaint.setColor(brushColor);
		invalidate();
	}

	public void setFreHandDrawMode(boolean mode) {
		freeHandDrawMode = mode;
	}

	public void setOnButtonClickListener(OnIndexChangedListener listener) {
		buttonClickListener = listener;
	}

	public void setOnTapListener(OnItemBoundListener listener) {
		tapListener = listener;
	}

	public void setSvgPath(Path p) {
		svgPath = p;

	}

	public void setZoomBackground(boolean value) {
		zoomBackground = value;
	}

	/**
	 * Provides a hook for item tap
	 */
	@Override
	public void onItemTapped(Object underTouch, TouchPoint touchPoint) {
		// If a tap listener is being used, report the tap
		if (tapListener != null) {
			tapListener.onItemBound(underTouch, touchPoint, -1);
		}
	}

	/**
	 * Returns the live item list, not a copy, so changes made by the caller affect drawing and hit
	 * testing.
	 */
	public ArrayList getImages() {
		return items;
	}
}
