/*
 * Renders a collage editing canvas: a background bitmap fitted to the view height, template mask
 * items given a DST_OUT eraser paint, a tappable sticker button per frame slot, text and photo
 * items, and freehand brush strokes, all clipped to destRect. setBitmap or onDraw computes
 * destRect, which populateFromTemplate needs to place one mask per frame spot. onDraw builds the
 * stickers once, then alignOverlays centres sticker i on template item i. Touches feed the brush
 * path in freehand mode; otherwise they go to a sticker tap or to GestureHandler, which calls back
 * through the ItemController methods. After flattenToBitmap, template masks are neither drawn nor
 * hit-tested.
 */
package net.zaltanix.waterfallframes.textoverimageview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import net.zaltanix.waterfallframes.EditScreen;
import net.zaltanix.waterfallframes.sprite.BrushStroke;
import net.zaltanix.waterfallframes.sprite.GestureHandler;
import net.zaltanix.waterfallframes.sprite.ItemController;
import net.zaltanix.waterfallframes.sprite.PhotoSprite;
import net.zaltanix.waterfallframes.sprite.TextItem;
import net.zaltanix.waterfallframes.sprite.TouchPoint;
import net.zaltanix.waterfallframes.frame.CollageRenderer;
import net.zaltanix.waterfallframes.frame.FrameInfo;

public class DrawView extends View implements ItemController {
	private RectF lastRect;
	private boolean flattened;
	private boolean snapshotting;
	Context context;
	private ArrayList items = new ArrayList();
	private ArrayList templateItems = new ArrayList();
	private GestureHandler gestureHandler = new GestureHandler(this);
	private TouchPoint touchPoint = new TouchPoint();
	private boolean showGuides = true;
	/**
	 * Bit 0 allows rotation and bit 1 fixes the aspect ratio, as read by describeItem; the value 1
	 * gives rotation on and free aspect.
	 */
	private int flags = 1;
	private Paint guidePaint = new Paint();
	private Bitmap mbitmap;
	private OnItemActionListener listener;

	private OnSizeChangeListener onSizeChangeListener;
	private int buttonId;
	private Bitmap mTexture;
	public RectF imageBounds = new RectF();
	public ArrayList overlays = new ArrayList();
	/**
	 * Set once the sticker overlays exist, so onDraw builds them on only one draw.
	 */
	private boolean overlaysBuilt = false;
	
	public DrawView(Context context) {
		this (context, null);
		this.context = context;
	}

	public DrawView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		this.context = context;
	}

	public DrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Field initializers have already run after super(), so the paint starts at brushSize 10
		// and white.
		mPaint = new Paint();
		mPaint.setStrokeWidth(brushSize);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setColor(mColor);
		eraserPaint = new Paint();
		// DST_OUT clears destination pixels wherever this paint draws, so mask items using it
		// punch holes in what lies beneath.
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		
		mPath = new Path();
		mStrokes = new ArrayList<BrushStroke>();
		mSpareStrokes = new ArrayList<BrushStroke>();

	}

	/**
	 * Draws a circle per touch point with radius pressure × 40, and a line between the first two
	 * points when two are down.
	 */
	private void drawGuides(Canvas canvas) {
		if (touchPoint.isDown()) {
			guidePaint.setColor(Color.GREEN);
			guidePaint.setStrokeWidth(1);
			guidePaint.setStyle(Paint.Style.STROKE);
			guidePaint.setAntiAlias(true);
			float[] xs = touchPoint.getXs();
			float[] ys = touchPoint.getYs();
			float[] radii = touchPoint.getPressures();
			int count = Math.min(touchPoint.getPointerCount(), 2);
			for (int i = 0; i < count; i++) {
				canvas.drawCircle(xs[i], ys[i], radii[i] * 20 * 2, guidePaint);
			}
			if (count == 2) {
				guidePaint.setStrokeWidth(2);
				canvas.drawLine(xs[0], ys[0], xs[1], ys[1], guidePaint);
			}
		}
	}

	/**
	 * Fits the bitmap to the view height, centred, as onDraw draws it. Example: view 1000x800
	 * and bitmap 2000x1000 (ratio 2) gives 1600x800 with left = (1000 - 1600) / 2 = -300. Only
	 * left and top feed destRect. Uses the view size at call time and always returns 0.
	 */
	public int setBitmap(Bitmap bm) {
		mbitmap = bm;
		invalidate();
		if(mbitmap!=null)
		{
			// aspect ratio of the bitmap (width / height)
			float ratio = (float)bm.getWidth()*1.0f/(float)bm.getHeight()*1.0f;
			
			float newHeight = ((float)getWidth()*1.0f)/ratio;
			float newWidth = (float)getWidth();
			
			imageBounds.top = (float)((getHeight()-newHeight)/2);
			imageBounds.bottom = (float)((getHeight()-newHeight)/2);
			
			newHeight = getHeight()*1.0f;
			newWidth = ((float)getHeight()*(1.0f))*ratio;
			
			imageBounds.left = (float)((getWidth()-newWidth)/2);
			imageBounds.right = (float)((getWidth()-newWidth)/2);
			imageBounds.top = 0f;
			imageBounds.bottom = 0f;
			
			destRect = new Rect((int)imageBounds.left, (int)imageBounds.top, (int)(newWidth+imageBounds.left), (int)(newHeight+imageBounds.top));
		}
		
		return 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The save here is paired with the restore at the end of onDraw, so the clip does not leak
		// to later drawing.
		if(destRect!=null)
		{
			canvas.save();
			canvas.clipRect(destRect);
		}
		// Overlay text items in items are drawn before the bitmap, so they sit beneath it; a
		// failure in one is logged and skipped.
		int count = items.size();
		for (int i = 0; i < count; i++) {
			try {
			if (items.get(i) instanceof TextOverlayItem) {
				((TextOverlayItem) items.get(i)).draw(canvas);
			}
			} catch (Exception ex) {
				Log.v("KM", "Error drawing");
			}
		}
	

		// destRect is recomputed on every draw from the current view size, using the same height
		// fit as setBitmap.
		if (mbitmap != null)
		{
			float ratio = (float)mbitmap.getWidth()*1.0f/(float)mbitmap.getHeight()*1.0f;
			
			float newHeight = ((float)getWidth()*1.0f)/ratio;
			float newWidth = (float)getWidth();
			
			imageBounds.top = (float)((getHeight()-newHeight)/2);
			imageBounds.bottom = (float)((getHeight()-newHeight)/2);
			
			newHeight = ((float)getHeight()*(1.0f));
			newWidth = newHeight*ratio;
			
			imageBounds.left = (float)((getWidth()-newWidth)/2);
			imageBounds.right = (float)((getWidth()-newWidth)/2);
			imageBounds.top = 0f;
			imageBounds.bottom = 0f;
			
			destRect = new Rect((int)imageBounds.left, (int)imageBounds.top, (int)(newWidth+imageBounds.left), (int)(newHeight+imageBounds.top));
			
			canvas.clipRect(destRect);
			canvas.drawBitmap(mbitmap, null, destRect, null);
			Log.v("test", "dest : "+destRect);
			Log.v("test", "mbitmap : "+mbitmap.getWidth()+" "+mbitmap.getHeight());
			
			// Locked views never get stickers; otherwise they are built on the first draw that has
			// a bitmap.
			if(!locked && !overlaysBuilt)
			{
				// Each row is {x, y, frame width}: positions are divided by CollageRenderer.ratio and
				// scaled by destRect width / row[2]. Example: width 800 and row[2] 1600 give
				// wRatio 0.5, so a scaled x of 400 lands 200 px right of destRect.left.
				float[][] frames = getFrameRects();
				for(int j = 0 ; j < frames.length ; j++)
				{
					float spotX = frames[j][0];
					float spotY = frames[j][1];
					float frameWidth = frames[j][2];
					float wRatio = destRect.width()/frameWidth;
					// Sticker scale is destRect width / bitmap width; e.g. 800 / 1600 draws the
					// texture at half size.
					float scale = (float)destRect.width()/(float)mbitmap.getWidth();
					
					// Every sticker shares the texture set by setButtonTexture before this draw.
					Bitmap bm = mTexture;
					float xPos = destRect.left+(spotX/CollageRenderer.ratio)*wRatio;
					float yPos = destRect.top+(spotY/CollageRenderer.ratio)*wRatio;
					
					BitmapSticker bs = new BitmapSticker(bm, xPos, yPos, scale);
					// This 1-based frame number is what a tap reports through onSlotClicked.
					// offsetY holds the frame count.
					bs.offsetX = j+1;
					bs.offsetY = frames.length;
					overlays.add(bs);
				} 
				overlaysBuilt = true;
				
				// Moves the freshly placed stickers onto the centres of the template masks that
				// share their index.
				alignOverlays();
			}
		}
		// Once flattened, the masks are already baked into mbitmap, so drawing them again is
		// skipped.
		if (!flattened) {
			int count2 = templateItems.size();
			for (int i = 0; i < count2; i++) {
				if (templateItems.get(i) instanceof TextItem) {
					((TextItem) templateItems.get(i)).draw(canvas);
				} else if (templateItems.get(i) instanceof TextOverlayItem) {
					((TextOverlayItem) templateItems.get(i)).draw(canvas);
				}
			}
		}
		
		// Stickers are left out of snapshots so flattenToBitmap does not bake the buttons into the
		// image; hidden (flipped) ones are never drawn.
		if(!locked && !snapshotting)
		{
			for (int i = 0; i < overlays.size(); i++) {
				if(!((BitmapSticker)overlays.get(i)).flipped)
					((BitmapSticker)overlays.get(i)).draw(canvas);
			}
		}

		// Text and photo items are also left out of a snapshot, so the flattened bitmap keeps only
		// the layers drawn outside these checks.
		if (!snapshotting) {
			int count3 = items.size();
			for (int i = 0; i < count3; i++) {
				if (items.get(i) instanceof TextItem) {
					((TextItem) items.get(i)).draw(canvas);
				} else if (items.get(i) instanceof PhotoSprite) {
					((PhotoSprite) items.get(i)).draw(canvas);
				}
			}
		}
		// Finished strokes are drawn above every item, then the stroke still in progress with the
		// live brush paint.
		for (BrushStroke s : mStrokes) {
			canvas.drawPath(s.getPath(), s.getPaint());
		}
		canvas.drawPath(mPath, mPaint);
		if (showGuides) {
			drawGuides(canvas);
		}
		
		if(destRect!=null)
			canvas.restore();
	}
	/** Rows of {spot x, spot y, frame width, frame height} for the frame being edited. */
	protected float[][] getFrameRects() {
		return EditScreen.getFrameRects();
	}

	/**
	 * Pairs sticker i with template item i and offsets the sticker so both centres match; e.g.
	 * template centre (300,200) and sticker centre (250,180) give an offset of (50,20). Stickers
	 * past the template count stay where they are.
	 */
	private void alignOverlays() {
		if (!flattened) {
			int count2 = templateItems.size();
			for (int i = 0; i < count2; i++) {
				if(overlays.size()>i)
					((BitmapSticker)overlays.get(i)).bounds.offset(((TextOverlayItem) templateItems.get(i)).getCenterX()-((BitmapSticker)overlays.get(i)).bounds.centerX(),((TextOverlayItem) templateItems.get(i)).getCenterY()-((BitmapSticker)overlays.get(i)).bounds.centerY());
			}
		}
	}

	/**
	 * If template items already exist, only their bitmap is swapped. Otherwise one overlay is
	 * created per Spot. destRect must already be set. Spots and masks are in pixels of the bitmap
	 * drawn (renderCollage scaled them to it). Example: bitmap width 1600 and destRect width
	 * 800 give a scale of 0.5, so a 200x100 bitmap at spot centre (400,300) maps to
	 * (150,125,250,175) plus the destRect offset.
	 */
	public void populateFromTemplate(Bitmap frameMask, FrameInfo frameInfo) {
		if (templateItems != null && templateItems.size() > 0)
			setTemplateBitmap(frameMask);
		else {
			int len = frameInfo.getSpots().size();

			for (int i = 0; i < len; i++) {

				Resources res = getResources();
				
				TextOverlayItem to = new TextOverlayItem(frameMask,
						res);
				// Each mask is added before it is sized, because adjustLastTemplateItem always
				// resizes the last template item.
				to.setLocked(false);
				to.setPaint(eraserPaint);
				this.addTemplateItem(to);
				
				float ratio = (float)destRect.width()/(float)mbitmap.getWidth();
				
				int offsetX = destRect.left;
				int offsetY = destRect.top;
				
				Matrix m = new Matrix();
				m.setScale(ratio, ratio);
				
				// Half sizes use integer division, so an odd mask width of 201 gives 100.
				float left = frameInfo.getSpots().get(i).getCenterX() - frameMask.getWidth() / 2;
				float top = frameInfo.getSpots().get(i).getCenterY() - frameMask.getHeight() / 2;

				float right = frameInfo.getSpots().get(i).getCenterX() + frameMask.getWidth() / 2;
				float bottom = frameInfo.getSpots().get(i).getCenterY() + frameMask.getHeight() / 2;

				RectF rF = new RectF(left, top, right, bottom);
				m.mapRect(rF);
				// The offset is applied after scaling because destRect's position is already in
				// view pixels.
				rF.offset(offsetX, offsetY);
				adjustLastTemplateItem(getContext(), rF);
			}
			this.invalidate();
			alignOverlays();
		}

	}

	/**
	 * The list must not be empty. Null bounds only refresh the screen size; otherwise the item is
	 * resized with flag true, where adjustLastItem passes false.
	 */
	public void adjustLastTemplateItem(Context ctx, RectF newBounds) {
		Resources res = ctx.getResources();
		int size = templateItems.size();
		if (newBounds == null) {
			if (templateItems.get(size - 1) instanceof TextOverlayItem) {
				((TextOverlayItem) templateItems.get(size - 1)).updateScreenSize(res);
			}
		} else {
			if (templateItems.get(size - 1) instanceof TextOverlayItem) {
				((TextOverlayItem) templateItems.get(size - 1)).resize(res, newBounds, true);
			} else {
				((TextItem) templateItems.get(size - 1)).resize(res, newBounds);
			}
		}

	}
	

	public void setTemplateBitmap(Bitmap frameMask) {

		if (templateItems != null && templateItems.size() > 0) {

			// Every template item is cast to TextOverlayItem, so the list must hold only those.
			for (int i = 0; i < templateItems.size(); i++) {
				((TextOverlayItem) templateItems.get(i)).replaceBitmap(frameMask);
			}
		}
		this.invalidate();
	}

	public void addItem(Object obj) {
		items.add(obj);
	}

	public void addTemplateItem(Object obj) {
		templateItems.add(obj);
	}

	public Rect destRect = null;

	// rotated bounds of the template item at the given index, or the last computed bounds
	public RectF getTemplateItemBounds(int index) {
		RectF bounds;
		// An out-of-range index returns the previous result, which is null if none was ever
		// computed.
		if (templateItems != null && templateItems.size() > index) {
			TextOverlayItem item = (TextOverlayItem) templateItems.get(index);
			float rotation = item.getRotation();
			RectF rect = new RectF(item.getMinX(), item.getMinY(), item.getMaxX(), item.getMaxY());
			Matrix matrix = new Matrix();
			// Rotation is stored in radians.
			matrix.setRotate((float) Math.toDegrees(rotation), rect.centerX(), rect.centerY());
			matrix.mapRect(rect);
			// The returned object is the one kept in lastRect, so a caller that changes it also
			// changes later fallback results.
			lastRect = rect;
			bounds = lastRect;
		} else {
			bounds = lastRect;
		}
		return bounds;
	}

	public void removeItem(Object item) {
		items.remove(item);
		this.invalidate();
	}

	public void hideOverlay(int index)
	{
		BitmapSticker bS = ((BitmapSticker)overlays.get(index));
		// A flipped sticker is neither drawn nor matched by a tap in onTouchEvent.
		bS.flipped = true;
	}
	public void showOverlay(int index)
	{
		BitmapSticker bS = ((BitmapSticker)overlays.get(index));
		bS.flipped = false;
	}
	@Override
	public void onItemTapped(Object item, TouchPoint touchPoint) {
		// Taps on template masks are not reported; other taps need setOnTapListener to have been
		// called.
		if (!templateItems.contains(item))
			listener.onItemAction(item, touchPoint);
	}

	@Override
	public Object findItemAt(TouchPoint touchPoint) {
		float x = touchPoint.getX();
		float y = touchPoint.getY();
		int count = items.size();
		for (int i = count - 1; i >= 0; i--) {
			Object obj = items.get(i);
			if (obj instanceof TextItem && ((TextItem) obj).contains(x, y)) {
				return obj;
			}
		}
		for (int i = count - 1; i >= 0; i--) {
			Object obj = items.get(i);
			if (obj instanceof PhotoSprite
					&& ((PhotoSprite) obj).containsPoint(x, y)) {
				return obj;
			}
		}
		for (int i = count - 1; i >= 0; i--) {
			Object obj = items.get(i);
			if (obj instanceof TextOverlayItem
					&& ((TextOverlayItem) obj).contains(x, y)) {
				return obj;
			}
		}
		if (!flattened) {
			for (int i = templateItems.size() - 1; i >= 0; i--) {
				Object obj = templateItems.get(i);
				if (obj instanceof TextOverlayItem
						&& ((TextOverlayItem) obj).contains(x, y)) {
					return obj;
				}
			} 
		} else
			return null;

		return null;
	}

	
	public void recycleBitmap()
	{
		if(mbitmap!=null)
		{
			mbitmap.recycle();
			mbitmap = null;
		}
		System.gc();
	}

	@Override
	public void describeItem(Object item, DrawCallback callback) {
		// Rotation and aspect come from flags, and scale is reported as the mean of both axes;
		// e.g. scaleX 2 and scaleY 1 give 1.5.
		boolean allowRotation = (flags & 1) != 0;
		boolean fixAspect = (flags & 2) != 0;
		boolean linkScaleX = !fixAspect;
		if (item instanceof TextItem) {
			TextItem ti = (TextItem) item;
			callback.set(ti.getX(), ti.getY(), linkScaleX, (ti.getScaleX() + ti.getScaleY()) / 2, fixAspect, ti.getScaleX(), ti.getScaleY(),
					allowRotation, ti.getRotation());
		} else if (item instanceof PhotoSprite) {
			PhotoSprite ps = (PhotoSprite) item;
			callback.set(ps.getCenterX(), ps.getCenterY(), linkScaleX, (ps.getScaleX() + ps.getScaleY()) / 2, fixAspect, ps.getScaleX(), ps.getScaleY(),
					allowRotation, ps.getRotation());
		} else {
			TextOverlayItem ps = (TextOverlayItem) item;
			callback.set(ps.getCenterX(), ps.getCenterY(), linkScaleX, (ps.getScaleX() + ps.getScaleY()) / 2, fixAspect, ps.getScaleX(), ps.getScaleY(),
					allowRotation, ps.getRotation());
		}
	}

	/**
	 * Runs only once. The snapshot is view-sized, so the next onDraw's height fit makes destRect
	 * the whole view; e.g. a 1000×800 view gives (0,0,1000,800).
	 */
	public void flattenToBitmap() {
		if (!flattened) {
			snapshotting = true;
			Bitmap viewBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas viewCanvas = new Canvas(viewBitmap);
			draw(viewCanvas);
			if (mbitmap != null && !mbitmap.isRecycled())
				mbitmap.recycle();
			mbitmap = viewBitmap;
			flattened = true;
			snapshotting = false;
		}
	}

	public Bitmap getBitmap() {
		return mbitmap;
	}

	@Override
	public boolean transformItem(Object item, DrawCallback callback,
			TouchPoint touchPoint) {
		// Stored so drawGuides can show the fingers driving the transform.
		this.touchPoint.set(touchPoint);
		boolean result;
		if (item instanceof TextOverlayItem) {
			result = ((TextOverlayItem) item).applyTransform(callback);
			// Moving a mask realigns the stickers paired with template masks by index.
			alignOverlays();
		} else if (item instanceof PhotoSprite) {
			result = ((PhotoSprite) item).applyItem(callback);
		} else {
			result = ((TextItem) item).applyBounds(callback);
		}
		if (result) {
			invalidate();
		}
		return result;
	}

	/**
	 * Returns the live list, so callers' changes affect drawing and hit-testing.
	 */
	public ArrayList getImages() {
		return items;
	}

	@Override
	public void moveItemToTop(Object item, TouchPoint touchPoint) {
		this.touchPoint.set(touchPoint);

		if (item != null) {
			// Moving an item to the end makes it draw last and be hit first; template masks keep
			// their order.
			if (!templateItems.contains(item)) {
				items.remove(item);
				items.add(item);
			}
		}

		this.invalidate();

	}

	public void initializeSprite(Context ctx, boolean onlyLastItem,
			int[] offset) {
		Resources res = ctx.getResources();
		int size = items.size();
		// With onlyLastItem the list must not be empty, and only a photo sprite at the end is
		// initialized.
		if (onlyLastItem) {
			if (items.get(size - 1) instanceof PhotoSprite) {
				((PhotoSprite) items.get(size - 1)).initialize(res, offset);
			}
		} else {
			// Stops at the first match: an editable photo sprite or the last item, or a selected
			// text item (or the last), whose preceding photo sprite is initialized. E.g.
			// [non-editable photo, selected text] initializes the photo at index 0.
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i) instanceof PhotoSprite) {
					if (((PhotoSprite) items.get(i)).isEditable() || items.size() == i + 1) {
						((PhotoSprite) items.get(i)).initialize(res, offset);
						break;
					}
				} else if (items.get(i) instanceof TextItem) {
					if (((TextItem) items.get(i)).isSelected() || items.size() == i + 1) {
						if (i != 0 && items.get(i - 1) instanceof PhotoSprite)
							((PhotoSprite) items.get(i - 1)).initialize(res, offset);
						break;
					}
				}
			}
		}
	}

	/**
	 * Same as adjustLastTemplateItem for items, with resize flag false; the list must not be
	 * empty.
	 */
	public void adjustLastItem(Context ctx, RectF newBounds) {
		Resources res = ctx.getResources();
		int size = items.size();
		if (newBounds == null) {
			if (items.get(size - 1) instanceof TextOverlayItem) {
				((TextOverlayItem) items.get(size - 1)).updateScreenSize(res);
			}
		} else {
			if (items.get(size - 1) instanceof TextOverlayItem) {
				((TextOverlayItem) items.get(size - 1)).resize(res, newBounds, false);
			} else {
				((TextItem) items.get(size - 1)).resize(res, newBounds);
			}
		}

	}

	private boolean mFreeHandDraw = false;

	public boolean locked = false;
	public Paint mPaint;
	private Paint eraserPaint;
	private float mX, mY;
	public Path mPath;
	private int mColor = Color.WHITE ;

	// strokes List
	public ArrayList<BrushStroke> mStrokes;
	private ArrayList<BrushStroke> mSpareStrokes;

	private void startStroke(MotionEvent e) {
		mPath.reset();
		mPath.moveTo(e.getX(), e.getY());
		mX = e.getX();
		mY = e.getY();
	}

	private void extendStroke(MotionEvent e) {
		// Each move adds a quadratic curve with the previous point as control and the midpoint as
		// end, smoothing the line; e.g. previous (0,0) and new (10,20) curve to (5,10).
		mPath.quadTo(mX, mY, (e.getX() + mX) / 2, (e.getY() + mY) / 2);
		mX = e.getX();
		mY = e.getY();
	}

	private void finishStroke(MotionEvent e) {
		mPath.lineTo(mX, mY);
		// The paint is copied so later colour or size changes do not restyle finished strokes; a
		// new Path keeps the stored one intact.
		mStrokes.add(new BrushStroke(mPath, brushSize,mColor, new Paint(mPaint)));
		mPath = new Path();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mFreeHandDraw) {
			// The raw action is compared, so multi-touch pointer actions fall to the default case,
			// which does nothing; freehand mode consumes every event.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startStroke(event);
				break;
			case MotionEvent.ACTION_MOVE:
				extendStroke(event);
				break;
			case MotionEvent.ACTION_UP:
				finishStroke(event);
				break;
			default:

			}

			invalidate();
			return true;

		} else {

			// On a press, the first visible sticker under the finger reports buttonId and its
			// frame number, and GestureHandler never sees that touch; setOnButtonClickListener
			// must have been called.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				float x = event.getX();
				float y = event.getY();
				for(int i = 0; i < overlays.size(); i++)
				{
					BitmapSticker bS = (BitmapSticker) overlays.get(i);
					if (bS != null && bS.containsPoint(x, y) && !bS.flipped) {
						onSizeChangeListener.onSlotClicked(buttonId, bS.offsetX);
						return true;
					}
				}
				
				
			}
			return gestureHandler.handleTouch(event);
		}
	}

	private int brushSize = 10;

	public void setTexture(Bitmap texture) {
	}

	public void setFreHandDrawMode(boolean checked) {
		mFreeHandDraw = checked;
	}

	/**
	 * Affects new strokes and the stroke in progress, which draws with mPaint.
	 */
	public void setBrushSize(int seekBarValue) {
		brushSize = seekBarValue;
		mPaint.setStrokeWidth(brushSize);
		invalidate();
	}

	public void setDrawColor(int color) {

		mColor = color;
		mPaint.setColor(mColor);
		invalidate();
	}

	    public void setOnTapListener(OnItemActionListener listener) {
	        this.listener = listener;
	    }

	    public void setOnButtonClickListener(OnSizeChangeListener listener) {
	        this.onSizeChangeListener = listener;
	    }

		public void setButtonTexture(int buttonId,
				Bitmap bm, Point point) {
			this.buttonId = buttonId;
			// Used only by stickers built later, since onDraw builds them once.
			mTexture = bm;
			
		}
}
