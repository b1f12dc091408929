/*
 * Adapts DrawView to the landscape editor: most public methods forward under another name to
 * DrawView's own methods, and the frame spots come from EditLandscapeScreen. contentRect follows
 * DrawView's destRect and is refreshed after each draw and each base bitmap change. At each draw,
 * locked takes the value of exportMode.
 */
package net.zaltanix.waterfallframes.textoverimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import net.zaltanix.waterfallframes.EditLandscapeScreen;
import net.zaltanix.waterfallframes.frame.FrameInfo;

/**
 * The landscape editor's view: DrawView under the names EditLandscapeScreen uses, with the slot
 * buttons placed at the landscape frame's spots.
 */
public class DrawViewLandScape extends DrawView {
	public Rect contentRect;
	/**
	 * Refers to the RectF that imageBounds held when this view was built.
	 */
	public RectF margins = imageBounds;
	public boolean exportMode;

	public DrawViewLandScape(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float[][] getFrameRects() {
		return EditLandscapeScreen.getSpotPositions();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Copied before the parent draws, so that draw already sees the current value.
		locked = exportMode;
		super.onDraw(canvas);
		// Taken after the parent's draw, so it reflects any change that draw made to destRect.
		contentRect = destRect;
	}

	public int setBaseBitmap(Bitmap bm) {
		int result = setBitmap(bm);
		contentRect = destRect;
		return result;
	}

	public int setPhoto(Bitmap bm) {
		return setBaseBitmap(bm);
	}

	public void setBackground(int buttonId, Bitmap bm, Point point) {
		setButtonTexture(buttonId, bm, point);
	}

	public void applyFrame(Bitmap mask, FrameInfo frameInfo) {
		populateFromTemplate(mask, frameInfo);
	}

	public void addSprite(Object item) {
		addItem(item);
	}

	public void addTextItem(Object item) {
		addItem(item);
	}

	public void addOverlay(Object item) {
		addItem(item);
	}

	public void placeSprite(Context ctx, boolean onlyLastItem, int[] offset) {
		initializeSprite(ctx, onlyLastItem, offset);
	}

	public void placeText(Context ctx, RectF bounds) {
		adjustLastItem(ctx, bounds);
	}

	public void arrangeItems(Context ctx, RectF bounds) {
		// Does the same as placeText.
		adjustLastItem(ctx, bounds);
	}

	public RectF getItemBounds(int index) {
		return getTemplateItemBounds(index);
	}

	public void removeItem(int index) {
		hideOverlay(index);
	}

	public void selectItem(int index) {
		showOverlay(index);
	}

	public void clearSelection() {
		flattenToBitmap();
	}

	public void release() {
		recycleBitmap();
	}

	public void setOnTapListener(final OnShapeChangeListener listener) {
		// Adapts the editor's listener to DrawView's tap callback and passes item and point on
		// unchanged.
		setOnTapListener((item, point) -> listener.onItemChanged(item, point));
	}

	public void setOnButtonClickListener(final OnScrollListener listener) {
		// The cast selects the parent's OnSizeChangeListener overload rather than this method;
		// each slot click is passed on unchanged.
		setOnButtonClickListener((OnSizeChangeListener) (buttonId, slot) -> listener.onSlotClicked(buttonId, slot));
	}
}
