package net.zaltanix.waterfallframes.textoverimageview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import net.zaltanix.waterfallframes.sprite.BrushStroke;
import net.zaltanix.waterfallframes.sprite.GestureHandler;
import net.zaltanix.waterfallframes.sprite.ItemController;
import net.zaltanix.waterfallframes.sprite.PhotoSprite;
import net.zaltanix.waterfallframes.sprite.TextItem;
import net.zaltanix.waterfallframes.sprite.TouchPoint;
import net.zaltanix.waterfallframes.designerframe.FrameData;

public class DrawViewForDesignerFrame extends View implements ItemController{
	/* Images and Elements */
	private Bitmap imageBitmap; /* to be drawn inside the frame */
	private Bitmap frameBitmap; /* the actual frame */
	private Bitmap overlayBitmap; /* the frame overlay */
	private Bitmap slotBitmap; /* image drawn for each empty slot */

	private Point anchorPoint;
	
	/* the frame rectangle and its mapped counterpart */
	private RectF frameRect, mappedFrame;
	/* rectangle of the Image drawn inside the frame */
	public RectF contentBounds = new RectF();
	public Rect clipRect = null;

	/* containers */
	private ArrayList elements = new ArrayList(); /* the floating elements */
	private ArrayList fixedElements = new ArrayList(); /* the fixed elements */
	public ArrayList slots = new ArrayList(); /* the frame slot elements */

	/* layout specific properties */
	private int layoutIndex;
	
	/* drawing components */
	private GestureHandler gestureHandler = new GestureHandler(this);
	private TouchPoint touchTracker = new TouchPoint();
	private boolean showGuides = true;
	private Paint guidePaint = new Paint();
	private int flags = 0x00000001;

	/* flags */
	private boolean slotsInitialized = false;
	private boolean freeHandMode;
	private boolean hideSlots;
	private boolean frozen;

	/* Free hand draw items */
	Context context;
	private int drawColor = 0xFFFFFFFF; /* default white */
	private int brushSize = 10;
	public boolean previewMode = false;

	public Path currentPath;
	public Paint strokePaint;
	private Paint eraserPaint, xferPaint = new Paint();
	public ArrayList strokes;
	private ArrayList savedStrokes;
	private float lastX;
	private float lastY;

	/* Event listener */
	private OnOffsetChangeListener buttonListener;
	private OnItemChangeListener tapListener;
	

	/* Default constructor - fallback  */
	public DrawViewForDesignerFrame(Context context) {
		this(context, null);
		this.context = context;
	}

	/* Default constructor - fallback  */
	public DrawViewForDesignerFrame(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	/* Used to configure layout e.g. anchor points, slot image and layout index */
	public void configureLayout(int layoutIndex, Bitmap slotBitmap, Point anchorPoint2) {
		this.layoutIndex = layoutIndex;
		this.slotBitmap = slotBitmap;
		this.anchorPoint = anchorPoint2;
	}

	public DrawViewForDesignerFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Draw paint
		strokePaint = new Paint();
		strokePaint.setStrokeWidth(brushSize);
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setColor(drawColor);

		// Eraser paint
		eraserPaint = new Paint();
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		currentPath = new Path();
		strokes = new ArrayList();
		savedStrokes = new ArrayList();
	}

	/* Moves each slot so that it is centered on the matching fixed element. */
	private void syncSlotPositions() {
		if (!frozen) {
			int l = fixedElements.size();
			for (int i = 0; i < l; i++) {
				if (slots.size() > i)
					((BitmapSticker) slots.get(i)).bounds.offset(
							((TextOverlayItem) fixedElements.get(i)).getCenterX()
									- ((BitmapSticker) slots.get(i)).bounds.centerX(),
							((TextOverlayItem) fixedElements.get(i)).getCenterY()
									- ((BitmapSticker) slots.get(i)).bounds.centerY());
			}
		}
	}

	/*
	 * Used to draw the guide lines around the touch points.
	 */
	private void drawGuides(Canvas canvas) {
		if (touchTracker.isDown()) {
			guidePaint.setColor(Color.GREEN);
			guidePaint.setStrokeWidth(1);
			guidePaint.setStyle(Paint.Style.STROKE);
			guidePaint.setAntiAlias(true);

			// draw circles in touch points
			float xs[] = touchTracker.getXs();
			float ys[] = touchTracker.getYs();
			float dd[] = touchTracker.getPressures();
			int l = touchTracker.getPointerCount();
			l = Math.min(l, 2); // to never draw more than 2 pointer regions.

			// currently only 2 points are supported
			for (int i = 0; i < l; i++) {
				// The circle radius is the reported pointer size times 40.
				canvas.drawCircle(xs[i], ys[i], dd[i] * 20 * 2, guidePaint);
			}

			if (l == 2) {
				guidePaint.setStrokeWidth(2);
				canvas.drawLine(xs[0], ys[0], xs[1], ys[1], guidePaint);
			}
		}
	}

	private void finishStroke(MotionEvent event) {
		currentPath.lineTo(lastX, lastY);

		// Store the finished stroke and start a new path
		strokes.add(new BrushStroke(currentPath, brushSize, drawColor, new Paint(strokePaint)));
		currentPath = new Path();
	}

	private void continueStroke(MotionEvent event) {
		// Smooth the path by curving through the midpoint of the last two positions
		currentPath.quadTo(lastX, lastY, (event.getX() + lastX) / 2,
				(event.getY() + lastY) / 2);
		lastX = event.getX();
		lastY = event.getY();
	}

	private void startStroke(MotionEvent event) {
		currentPath.reset();
		currentPath.moveTo(event.getX(), event.getY());
		lastX = event.getX();
		lastY = event.getY();
	}

	/* Set the image available from outside as the bitmap */
	public int setBaseBitmap(Bitmap bitmap2) {

		imageBitmap = bitmap2;
		invalidate();
		if (bitmap2 != null) {
			// The ratio is width over height, so 1000x500 gives 2.0.
			float aspectRatio = ((bitmap2.getWidth() * 1.0f) / (bitmap2.getHeight() * 1.0f)) * 1.0f;
			float targetHeight = (getWidth() * 1.0f) / (aspectRatio);
			float targetWidth = getWidth();

			contentBounds.top = (getHeight() - targetHeight) / 2;
			contentBounds.bottom = (getHeight() - targetHeight) / 2;
			contentBounds.left = 0;
			contentBounds.right = 0;
			// portrait.
			if (targetHeight < (getHeight() * 1.0f)) {
				targetHeight = getHeight() * 1.0f;
				targetWidth = (getHeight() * 1.0f) * aspectRatio;
				// contentBounds holds offsets only: left equals right and top equals bottom.
				// mapRect adds each side's offset separately and relies on this.
				contentBounds.left = (getWidth() - targetWidth) / 2;
				contentBounds.right = (getWidth() - targetWidth) / 2;
				contentBounds.top = 0;
				contentBounds.bottom = 0;
			}
			clipRect = new Rect((int) contentBounds.left, (int) contentBounds.top,
					(int) (targetWidth + contentBounds.left),
					(int) (targetHeight + contentBounds.top));
		}

		// Always returns 0.
		return 0;
	}

	/*
	 * Get the image bitmap defined by the user.
	 */
	public Bitmap getBitmap() {
		return imageBitmap;
	}

	/* Maps a point from model coordinates to the size of the image shown in the view */
	public PointF mapPoint(Point p, float x, float y) {
		PointF mapp = new PointF();
		Bitmap sbs = getBitmap();
		float sc = p.x;
		float sr = p.y;

		int bitmapSliceBoxHeight = sbs.getHeight();
		int bitmapSliceBoxWidth = sbs.getWidth();

		int shownHeight = (int) (sr - contentBounds.top * 2);
		int shownWidth = (int) (sc - contentBounds.left * 2);
		float scaleY = ((((shownHeight * 1.0f)) / (bitmapSliceBoxHeight * 1.0f)) * 1.0f);
		float scaleX = ((((shownWidth * 1.0f)) / (bitmapSliceBoxWidth * 1.0f)) * 1.0f);
		float l, r;
		l = x;
		r = y;

		float aw = (contentBounds.left) + scaleX * l;

		float ah = (contentBounds.top) + scaleY * r;

		mapp.x = aw;
		mapp.y = ah;

		return mapp;
	}

	/* Used to map the individual rectangles from model coordinates to view coordinates */

	public RectF mapRect(Point p, RectF rr) {
		RectF mapRect = new RectF();
		Bitmap sbs = getBitmap();
		float sc = p.x;
		float sr = p.y;
		int bitmapSliceBoxHeight = sbs.getHeight();
		int bitmapSliceBoxWidth = sbs.getWidth();

		int shownHeight = (int) (sr - contentBounds.top * 2);
		int shownWidth = (int) (sc - contentBounds.left * 2);

		float scaleY = ((((shownHeight * 1.0f)) / (bitmapSliceBoxHeight * 1.0f)) * 1.0f);
		float scaleX = ((((shownWidth * 1.0f)) / (bitmapSliceBoxWidth * 1.0f)) * 1.0f);
		float l, r, t, b;
		l = rr.left;
		r = rr.right;
		t = rr.top;
		b = rr.bottom;

		float aw = (contentBounds.left) + scaleX * l;
		float ah = (contentBounds.right) + scaleX * r;
		float ahh = (contentBounds.top) + scaleY * t;
		float ahb = (contentBounds.bottom) + scaleY * b;

		mapRect.set(aw, ahh, ah, ahb);

		return mapRect;
	}

	/* Finds the element under the given touch point. */

	@Override
	public Object findItemAt(TouchPoint tp) {
		float x = tp.getX();
		float y = tp.getY();
		int l = elements.size();
		Object simpsearch;
		// top-down search - to hit text first
		for (int i = l - 1; i >= 0; i--) {
			simpsearch = elements.get(i);
			if (simpsearch instanceof TextItem) {
				if (((TextItem) simpsearch).contains(x, y)) {
					return simpsearch;
				}
			}
		}
		for (int i = l - 1; i >= 0; i--) {
			simpsearch = elements.get(i);
			if (simpsearch instanceof PhotoSprite) {
				if (((PhotoSprite) simpsearch).containsPoint(x, y)) {
					return simpsearch;
				}
			}
		}

		for (int i = l - 1; i >= 0; i--) {
			simpsearch = elements.get(i);
			if (simpsearch instanceof TextOverlayItem) {
				if (((TextOverlayItem) simpsearch).contains(x, y)) {
					return simpsearch;
				}
			}
		}
		// While frozen, fixed elements cannot be picked up, and their slots stay where they are.
		if (!frozen) {
			for (int i = fixedElements.size() - 1; i >= 0; i--) {
				simpsearch = fixedElements.get(i);
				if (simpsearch instanceof TextOverlayItem) {
					if (((TextOverlayItem) simpsearch).contains(x, y)) {
						return simpsearch;
					}
				}
			}
		}
		return null;
	}

	/* Mark the given slot as filled */

	public void setSlotFilled(int j) {
		((BitmapSticker) slots.get(j)).flipped = true;
	}

	/* Mark the given slot as empty */

	public void setSlotEmpty(int j) {
		((BitmapSticker) slots.get(j)).flipped = false;
	}

	/* Passes the position, scale and rotation of the given item to the callback. */

	@Override
	public void describeItem(Object item, DrawCallback drawCallback) {
		if (item instanceof TextItem) {
			TextItem pi = (TextItem) item;
			// flags is never changed in this class, so bit 2 is always clear and bit 1 always set.
			drawCallback.set(pi.getX(), pi.getY(), (flags & 2) == 0,
					(pi.getScaleX() + pi.getScaleY()) / 2, (flags & 2) != 0,
					pi.getScaleX(), pi.getScaleY(), (flags & 1) != 0,
					pi.getRotation());
		} else if (item instanceof PhotoSprite) {
			PhotoSprite pi = (PhotoSprite) item;
			drawCallback.set(pi.getCenterX(), pi.getCenterY(),
					(flags & 2) == 0, (pi.getScaleX() + pi.getScaleY()) / 2,
					(flags & 2) != 0, pi.getScaleX(), pi.getScaleY(),
					(flags & 1) != 0, pi.getRotation());
		} else {
			TextOverlayItem pi = (TextOverlayItem) item;
			drawCallback.set(pi.getCenterX(), pi.getCenterY(), (flags & 2) == 0,
					(pi.getScaleX() + pi.getScaleY()) / 2, (flags & 2) != 0,
					pi.getScaleX(), pi.getScaleY(), (flags & 1) != 0,
					pi.getRotation());
		}

	}

	/* Applies a drag, resize or rotation of the given item and redraws if it changed. */

	@Override
	public boolean transformItem(Object item, DrawCallback drawCallback, TouchPoint tp) {
		touchTracker.set(tp);
		boolean redraw = false;
		if (item instanceof TextOverlayItem) {
			redraw = ((TextOverlayItem) item).applyTransform(drawCallback);
			// Slots are re-centred after every overlay move so they follow their fixed element.
			syncSlotPositions();
		} else if (item instanceof PhotoSprite) {
			redraw = ((PhotoSprite) item).applyItem(drawCallback);
		} else {
			redraw = ((TextItem) item).applyBounds(drawCallback);
		}
		if (redraw) {
			invalidate();
		}
		return redraw;
	}

	/* Called when an element is Tapped by the user */
	@Override
	public void onItemTapped(Object item, TouchPoint tp) {
		// Taps on fixed elements are ignored; all other taps require a registered tap listener.
		if (fixedElements.contains(item))
			return;
		tapListener.onItemChange(item, tp);
	}

	/* Ability to remove an element - if the user need to get rid off it */

	public void removeElement(Object item) {
		elements.remove(item);
		invalidate();
	}

	/* Called when user release or lift touch for this element */
	@Override
	public void moveItemToTop(Object item, TouchPoint tp) {
		touchTracker.set(tp);
		// Bring this to front so that it appears on top of the other items
		if (item != null && !fixedElements.contains(item)) {
			elements.remove(item);
			elements.add(item);
		}
		invalidate();
	}

	/* get the current set of images available */

	public ArrayList getImages() {
		// Returns the live list, so changes made through it affect drawing and hit testing.
		return elements;
	}

	public void addElement(Object element) {
		elements.add(element);
	}

	public void setOverlays(Bitmap bitmapOver, Bitmap bitmapOverImage) {
		overlayBitmap = bitmapOver;
		frameBitmap = bitmapOverImage;
	}

	/* Reset the size for the last added element */
	public void resizeLastElement(Context con, RectF bounds2) {
		Resources resources = con.getResources();
		// Requires at least one element. A null bounds only refreshes an overlay for the screen
		// size; otherwise the last element must be an overlay or a TextItem.
		int topPosition = elements.size();
		if (bounds2 == null) {
			if (elements.get(topPosition - 1) instanceof TextOverlayItem)
				((TextOverlayItem) elements.get(topPosition - 1)).updateScreenSize(resources);
		} else {
			if (elements.get(topPosition - 1) instanceof TextOverlayItem)
				((TextOverlayItem) elements.get(topPosition - 1)).resize(resources, bounds2, false);
			else {
				((TextItem) elements.get(topPosition - 1)).resize(resources, bounds2);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		// The save is only made when a clip rectangle already exists, and the restore at the end
		// must stay paired with it.
		if (clipRect != null) {
			canvas.save();
			canvas.clipRect(clipRect);
		}

		// Draw the base image and setup the slots once
		if (imageBitmap != null) {

			// Scales the image to fill the view on both axes, cropping the longer side. 1000x500
			// in 1080x1920 gives 3840x1920, so the clip spans -1380..2460 horizontally.
			float ratio = ((imageBitmap.getHeight() * 1.0f) / (imageBitmap.getWidth() * 1.0f)) * 1.0f;
			float nw = getWidth();
			float nh = ratio * nw;
			// portrait.
			if (nh < (getHeight() * 1.0f)) {
				ratio = ((imageBitmap.getWidth() * 1.0f) / (imageBitmap.getHeight() * 1.0f)) * 1.0f;
				nh = getHeight() * 1.0f;
				nw = ratio * nh;
			}
			clipRect = new Rect((int) ((getWidth() - nw) / 2), (int) ((getHeight() - nh) / 2),
					(int) ((getWidth() + nw) / 2), (int) ((getHeight() + nh) / 2));
			canvas.clipRect(clipRect);
			canvas.drawBitmap(imageBitmap, null, clipRect, null);

			if (!previewMode) {
				// Slots are built only once, so a later layout change does not rebuild them.
				if (!slotsInitialized) {
					// Create the slots from the layout configuration once.
					float config[][] = FrameData.getModelRects(layoutIndex);
					for (int i = 0; i < config.length; i++) {
						float left = config[i][0];
						float top = config[i][1];

						PointF mappedPoint = mapPoint(anchorPoint, left, top);
						// Slot scale equals the displayed width over the bitmap width.
						float scale = 1.0f * clipRect.width() / imageBitmap.getWidth();
						BitmapSticker bm = new BitmapSticker(slotBitmap, mappedPoint.x,
								mappedPoint.y, scale);
						// Set the index
						bm.offsetX = i + 1;
						bm.offsetY = config.length;
						slots.add(bm);
					}
					slotsInitialized = true;
					syncSlotPositions();
				}
			}
		}
		// The frame is placed around the first rectangle of the layout
		if (frameBitmap != null) {
			// Each layout row is centre x, centre y, width, height, and the layout must have at
			// least one row.
			float config[][] = FrameData.getModelRects(layoutIndex);
			float left = config[0][0];
			float top = config[0][1];
			float height = config[0][3];
			float width = config[0][2];
			frameRect = new RectF(left - width / 2, top - height / 2, left + width / 2,
					top + height / 2);
			mappedFrame = mapRect(anchorPoint, frameRect);

			// With DST_OUT, opaque frame pixels erase what is already drawn, and transparent ones
			// leave the image visible.
			canvas.drawBitmap(frameBitmap, null, mappedFrame, xferPaint);
		}

		// Render out each item into the screen
		int ls = elements.size();
		for (int i = 0; i < ls; i++) {
			// A failing item is logged and skipped so the remaining items are still drawn.
			try {
				if (elements.get(i) instanceof TextOverlayItem) {
					((TextOverlayItem) elements.get(i)).draw(canvas);
				} else if (elements.get(i) instanceof TextItem) {
					((TextItem) elements.get(i)).draw(canvas);
				} else if (elements.get(i) instanceof PhotoSprite) {
					((PhotoSprite) elements.get(i)).draw(canvas);
				}
			} catch (Exception e) {
				Log.v("KM", "Error drawing");
			}
		}
		// render the overlaybitmap
		if (overlayBitmap != null) {
			// The overlay is drawn into the rectangle computed for the frame, so it depends on a
			// frame bitmap having been drawn.
			canvas.drawBitmap(overlayBitmap, null, mappedFrame, null);
		}
		if (!previewMode && !hideSlots) {

			for (int i = 0; i < slots.size(); i++) {
				// Filled slots are not drawn.
				if (!((BitmapSticker) slots.get(i)).flipped) {
					((BitmapSticker) slots.get(i)).draw(canvas);
				}
			}
		}

		// Draw the free hand strokes
		for (BrushStroke path : (ArrayList<BrushStroke>) strokes) {
			canvas.drawPath(path.getPath(), path.getPaint());
		}
		canvas.drawPath(currentPath, strokePaint);
		if (showGuides)
			drawGuides(canvas);

		if (clipRect != null) {
			canvas.restore();
		}
	}

	/* Set the current Brush size */
	public void setBrushSize(int t) {
		brushSize = t;
		strokePaint.setStrokeWidth(brushSize);
		invalidate();
	}

	/* Change the current draw color */
	public void setDrawColor(int color) {
		drawColor = color;
		strokePaint.setColor(drawColor);
		invalidate();
	}

	/* Change between Free hand draw mode and slot manipulation mode */

	public void setFreHandDrawMode(boolean b) {
		freeHandMode = b;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		/* If user has decided to select Draw mode the following will be active */
		if (freeHandMode) {
			// In free-hand mode every event is consumed; actions other than down, move and up only
			// trigger a redraw.
			switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN: // a press gesture has started
					startStroke(e);
					break;
				case MotionEvent.ACTION_MOVE: // a change happened during a press gesture
					continueStroke(e);
					break;
				case MotionEvent.ACTION_UP: // the press gesture has finished
					finishStroke(e);
					break;
			}
			invalidate();
			return true;
		} else {
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				// allow slot configuration on touch down
				float descrX = e.getX();
				float descrY = e.getY();
				BitmapSticker slot;
				for (int i = 0; i < slots.size(); i++) {
					slot = (BitmapSticker) slots.get(i);
					{
						if (slot != null && slot.containsPoint(descrX, descrY)) {
							// make sure slot is not already populated
							if (!slot.flipped) {
								buttonListener.onOffsetChanged(layoutIndex, slot.offsetX);
								return true;
							}
						}
					}
				}

			}

			return gestureHandler.handleTouch(e);
		}
	}

	/* interface function to set the layout of this */
	public void setLaout(int j) {
		layoutIndex = j;
	}

	public void setTexture(Bitmap texture) {
	}

	/* interface function to register the button controll listener */
	public void setOnButtonClickListener(OnOffsetChangeListener onOffsetChangeListener) {
		buttonListener = onOffsetChangeListener;
	}

	/* to register the Text Tap listener */

	public void setOnTapListener(OnItemChangeListener on) {
		tapListener = on;
	}

}
