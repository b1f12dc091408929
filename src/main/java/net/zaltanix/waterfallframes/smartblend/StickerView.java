/*
 * Custom view that draws a background bitmap, or a background drawable, and then an ordered list
 * of overlay items clipped to the image area; it can also render itself to a new bitmap. Touches
 * go to a GestureHandler, which calls back through the ItemController methods here: findItemAt
 * picks the item under a touch, describeItem reports its position, scale and rotation,
 * transformItem applies the new values, and moveItemToTop reorders it. The order of the stickers
 * list is the drawing order, so later items appear above earlier ones.
 */
package net.zaltanix.waterfallframes.smartblend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.zaltanix.waterfallframes.cutpaste.util.utils.MultiTouchHelper;
import net.zaltanix.waterfallframes.sprite.GestureHandler;
import net.zaltanix.waterfallframes.sprite.ItemController;
import net.zaltanix.waterfallframes.sprite.PhotoSprite;
import net.zaltanix.waterfallframes.sprite.TextItem;
import net.zaltanix.waterfallframes.sprite.TouchPoint;
import net.zaltanix.waterfallframes.textoverimageview.DrawCallback;
import net.zaltanix.waterfallframes.textoverimageview.OnShapeChangeListener;
import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

public class StickerView extends View implements ItemController{

	/**
	 * Bit flags tested against mode; with mode at 1 (rotate only), describeItem asks for uniform
	 * scaling plus rotation rather than separate x and y scaling.
	 */
	private static final int MODE_ROTATE = 1;
	private static final int MODE_SCALE = 2;

	private TouchPoint touchPoints = new TouchPoint();
	private boolean showTouchPoints = true;
	private int mode = 1;
	/**
	 * Circle radius is pressure times 40, so a touch with pressure 1.0 gets a 40 px circle.
	 */
	private static final float CIRCLE_SIZE = 20.f;

	private GestureHandler touchHandler = new GestureHandler(this);
	private List pendingObjects = new ArrayList();
	private RectF textRect = new RectF();
	private Bitmap bitmap;
	/**
	 * Recomputed on each draw of the bitmap and used as the clip for items.
	 */
	public Rect imageBounds;


	public StickerView(Context context) {
		// Only this constructor sets the black background; each constructor in the chain calls
		// updateLayerType, which sets the same values every time.
		this(context,null);
		setBackgroundColor(Color.BLACK);
		updateLayerType();
	}

	public StickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		updateLayerType();

	}

	public StickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		updateLayerType();

	}

	private OnShapeChangeListener actionListener;


	private Paint paint = new Paint();

	public RectF imageRect = new RectF();


	private boolean fillMode;

	/**
	 * Draws a green ring for each of up to two pointers, plus a line between them when two are
	 * down.
	 */
	private void drawTouchPoints(Canvas canvas) {
		if (touchPoints.isDown()) {

			paint.setColor(Color.GREEN);
			paint.setStrokeWidth(1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);

			float xs[] = touchPoints.getXs();
			float ys[] = touchPoints.getYs();
			float pressures[] = touchPoints.getPressures();

			int length = Math.min(touchPoints.getPointerCount(), 2);

			for (int i = 0; i < length; i++) {
				canvas.drawCircle(xs[i], ys[i], pressures[i]*CIRCLE_SIZE*2.0f, paint);
			}

			if (length == 2) {
				paint.setStrokeWidth(2);
				canvas.drawLine(xs[0], ys[0], xs[1], ys[1], paint);
			}
		}
	}

	// Returns 0 for a landscape image, 1 otherwise.
	public int setBitmap(Bitmap image) {
		int result = 0;
		// A square image, such as 500 by 500, falls to the else branch and returns 1.
		if(image.getWidth()>image.getHeight())
		{
			result = 0;
			this.bitmap = image;
		}
		else {
			result =1;
			this.bitmap = image;
		}
		return result;
	}
	@Override
	public Object findItemAt(TouchPoint touchPoint) {
		Log.e("test", "findItemAt");
		float x = touchPoint.getX();
		float y = touchPoint.getY();
		// Three passes in fixed priority: text items, then overlay items, then photo sprites, each
		// scanned from the top of the drawing order down. A text item lying under a sprite still
		// wins the touch. Returns null when nothing contains the point.
		final int n = stickers.size();
		Object draggableObject = null;

		for (int i = n - 1; i >= 0; i--) {
			Object item = stickers.get(i);
			if (item instanceof TextItem) {
				Log.e("test", "getDraggableObjectAtPoint TextObject");
				TextItem textOver = (TextItem) item;
				if (textOver.contains(x, y)) {
					draggableObject = item;
					return draggableObject;
				}
			}

		}
		for (int i = n - 1; i >= 0; i--) {
			Object item = stickers.get(i);
			if (item instanceof TextOverlayItem) {
				TextOverlayItem image2 = (TextOverlayItem) item;
				if (image2.contains(x, y)) {
					draggableObject = item;
					Log.e("test", "getDraggableObjectAtPoint Image");

					return draggableObject;
				}
			}

		}
		for (int i = n - 1; i >= 0; i--) {
			Object item = stickers.get(i);
			if (item instanceof PhotoSprite) {
				PhotoSprite image = (PhotoSprite) item;
				if (image.containsPoint(x, y)) {
					draggableObject = item;
					Log.e("test", "getDraggableObjectAtPoint Image");

					return draggableObject;
				}
			}

		}

		return draggableObject;
	}

	@SuppressLint("NewApi")
	void updateLayerType() {
		// Software rendering on API 11 and up; the MultiTouchHelper flag is a static field, so
		// turning it off affects every user of that class.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		MultiTouchHelper.enabled = false;
	}

	public void applyCropRect(Context context,RectF cropRect) {
		Resources resource = context.getResources();
		// Acts only on the last item, so an empty list makes get(-1) throw. A null crop rect
		// refits an overlay item to the screen; otherwise the last item is resized to the rect.
		int lastElement = stickers.size()-1;
		if(cropRect==null)
		{

			if(stickers.get(lastElement) instanceof TextOverlayItem)
			{
				((TextOverlayItem) stickers.get(lastElement)).updateScreenSize(resource);
			}

		}
		else{
			if(stickers.get(lastElement) instanceof TextOverlayItem)
				((TextOverlayItem) stickers.get(lastElement)).resize(resource,cropRect,false);
			else ((TextItem) stickers.get(lastElement)).resize(resource,cropRect);
		}

	}
	public void applyColorsToImage(Context context, boolean all, int [] color) {
		Resources resource = context.getResources();
		int lastElement = stickers.size()-1;
		// With all set, only the last item is colored, and only when it is a photo sprite.
		if(all)
		{
			if(stickers.get(lastElement) instanceof PhotoSprite)
				((PhotoSprite) stickers.get(lastElement)).initialize(resource,color);

		}
		else{
			// Applies to the first editable image, else to the image before the first selected item or
			// before the last item (the last image itself when it is one).
			for(int i = 0;i< stickers.size();i++)
			{
				// Example: for [sprite A not editable, selected text item T], A is skipped because
				// it is not last, then T matches and A at index 0 is colored.
				if(stickers.get(i)instanceof PhotoSprite)
				{
					if(((PhotoSprite)stickers.get(i)).isEditable()||stickers.size()==i+1)
					{
						((PhotoSprite) stickers.get(i)).initialize(resource,color);
						break;
					}

				}
				else
				{
					if((stickers.get(i) instanceof TextItem && ((TextItem)stickers.get(i)).isSelected())||stickers.size()==i+1)
					{
						((PhotoSprite) stickers.get(i!=0?i-1:i)).initialize(resource,color);
						break;
					}
				}
			}
		}

	}

	public void addSticker(Object sticker) {
		stickers.add(sticker);
	}

	@Override
	public void onItemTapped(Object item, TouchPoint touchPoint) {
				// setOnActionListener must be called before the first tap, since the listener is
				// used without a null check.
				this.actionListener.onItemChanged(item, touchPoint);
	}

	@Override
	public void describeItem(Object item, DrawCallback cb) {
		if (item instanceof TextItem) {
			TextItem customTextView = (TextItem)item;
			// Text items report their x/y, the other kinds their center. The uniform scale is the
			// mean of both axes, so scaleX 1.0 and scaleY 2.0 give 1.5. Any item that is neither a
			// text item nor a sprite is treated as an overlay item.
			cb.set(customTextView.getX(), customTextView.getY(), ((mode & MODE_SCALE) == 0), (customTextView.getScaleX()+customTextView.getScaleY())/2.0f,
					((mode & MODE_SCALE) != 0), customTextView.getScaleX(),
					customTextView.getScaleY(), ((mode & MODE_ROTATE) != 0), customTextView.getRotation());
		}
		else if (item instanceof PhotoSprite){
			PhotoSprite sprite = (PhotoSprite) item;

			cb.set(sprite.getCenterX(), sprite.getCenterY(), ((mode & MODE_SCALE) == 0), (sprite.getScaleX()+sprite.getScaleY())/2.0f,
					((mode & MODE_SCALE) != 0), sprite.getScaleX(),
					sprite.getScaleY(), ((mode & MODE_ROTATE) != 0), sprite.getRotation());
		}
		else {
			TextOverlayItem holder = (TextOverlayItem)item;
			cb.set(holder.getCenterX(), holder.getCenterY(), ((mode & MODE_SCALE) == 0), (holder.getScaleX()+holder.getScaleY())/2.0f,
					((mode & MODE_SCALE) != 0), holder.getScaleX(),
					holder.getScaleY(), ((mode & MODE_ROTATE) != 0), holder.getRotation());
		}
	}

	@Override
	public boolean transformItem(Object item, DrawCallback cb, TouchPoint touchPoint) {
		boolean result = false;
		// Stores the touch for drawTouchPoints; the view redraws only when the item accepted the
		// change.
		touchPoints.set(touchPoint);
		if (item instanceof TextOverlayItem) {
			TextOverlayItem holder = (TextOverlayItem) item;
			result = holder.applyTransform(cb);
		}
		else if (item instanceof PhotoSprite) {
			PhotoSprite sprite = (PhotoSprite) item;
			result = sprite.applyItem(cb);
		}
		else {
			TextItem customTextView = (TextItem) item;
			result = customTextView.applyBounds(cb);
		}

		if (result) {
			invalidate();
		}
		return result;

	}

	/**
	 * Shared with callers through getImages, which returns this same list, so changes made outside
	 * alter drawing and hit testing.
	 */
	ArrayList stickers = new ArrayList();
	public void removeSticker(Object o) {
		// Removes the first equal occurrence; an object not in the list leaves it unchanged, yet
		// the view still redraws.
		stickers.remove(o);
		invalidate();
	}

	// Moves the released item to the top of the drawing order.
	@Override
	public void moveItemToTop(Object item, TouchPoint touchPoint) {
		// A null item still updates the touch points and triggers a redraw.
		touchPoints.set(touchPoint);
		if (item != null) {
			stickers.remove(item);
			stickers.add(item);
		}
		invalidate();

	}


	public boolean hasStickers() {
		return (stickers!=null) && (stickers.size()>0);
	}

	public void recycleBitmap() {
		if (bitmap != null) {
			// imageBounds keeps its last value, so later draws still clip items to the old image
			// area.
			bitmap.recycle();
			bitmap = null;
		}

		System.gc();
	}
	public Bitmap getBitmap() {
			return bitmap;
	}

	public ArrayList getImages() {
		return stickers;
	}
	public Bitmap getTextureBitmap() {
		Bitmap bmp;
		// Renders the view at its current size, including the touch-point rings when a touch is
		// down. A view that has not been laid out has zero size, and createBitmap throws for that.
		bmp = Bitmap.createBitmap(getWidth(),getHeight(),Bitmap.Config.ARGB_8888);
		Canvas cn = new Canvas(bmp);


		this.draw(cn);
		return bmp;

	}
	private boolean showDrawable;
	private BitmapDrawable backgroundDrawable;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(showDrawable)
		{
			if(backgroundDrawable!=null)
			{
				// The drawable fills the whole canvas and leaves imageBounds as it was.
				backgroundDrawable.setBounds(new Rect(0,0,canvas.getWidth(),canvas.getHeight()));
				backgroundDrawable.draw(canvas);
			}
		}
		else if(bitmap != null)
		{
			// Example: a 400x300 bitmap in a 1080x1920 view gives ratio 1.333 and height 810,
			// which is less than 1920, so with fillMode false the height becomes 1920, the width
			// 2560 and the left edge -740. The image covers the view and is cropped at the centre,
			// while fillMode true would keep it fully visible.
			float ratio = bitmap.getWidth()*1.0f/bitmap.getHeight()*1.0f;
			float ratio2 = getWidth()*1.0f/ratio;

			float width = getWidth();
			float height = ratio2;
			imageRect.top=imageRect.bottom=(getHeight()-height)/2;
			imageRect.left=imageRect.right=0;
			if (fillMode ? height > getHeight()*1.0f : height < getHeight()*1.0f) {
				height = getHeight() ;
				width = ratio*getHeight()*1.0f;
				imageRect.top = imageRect.bottom = 0;
				imageRect.left = imageRect.right = (getWidth() - width)/2;
			}
			imageBounds = new Rect((int) imageRect.left, (int) imageRect.top, (int) (imageRect.left+width), (int) (imageRect.top + height));

			canvas.drawBitmap(bitmap, null, imageBounds, null);

			paint.setColor(Color.BLUE);
		}
		int lastElement = stickers.size();

		canvas.save();

		// Clipping applies only when the bounds are wider than 10 px; otherwise items may draw
		// across the whole view.
		if ((imageBounds != null)
				&& (imageBounds.width() > 10)
				) {
			canvas.clipRect(imageBounds);
		}
		for (int i = 0; i < lastElement; i++) {
			if(stickers.get(i) instanceof TextOverlayItem)
			{
				TextOverlayItem textphoto = ((TextOverlayItem) stickers.get(i));
				textphoto.draw(canvas);
			}
			else if(stickers.get(i) instanceof TextItem)
				((TextItem) stickers.get(i)).draw(canvas);
			else  if(stickers.get(i) instanceof  PhotoSprite) ((PhotoSprite)stickers.get(i)).draw(canvas);

		}

		canvas.restore();

		// Drawn after restore, so the rings are not clipped to the image.
		if (showTouchPoints) {
			drawTouchPoints(canvas);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the gesture handler, which drives the ItemController callbacks
		// above.
		return touchHandler.handleTouch(event);
	}

	public void setOnActionListener(OnShapeChangeListener listener) {
		this.actionListener = listener;
	}


}
