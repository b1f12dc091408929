package net.zaltanix.waterfallframes.textoverimageview;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

/**
 * A placed bitmap (a photo, a photo in a frame slot, or a frame mask). Its box is its base size
 * (set by resize, or the bitmap size) times its scale, centred on (centerX, centerY) and turned by
 * rotation (radians). It is drawn with its paint, so a mask given a DST_OUT paint clears what lies
 * under its opaque pixels.
 */
public class TextOverlayItem {
	private Bitmap bitmap;
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	private Paint borderPaint = new Paint();
	private float baseWidth, baseHeight;
	private float centerX, centerY;
	private float scaleX = 1, scaleY = 1;
	private float rotation;
	private float minX, minY, maxX, maxY;
	private int screenWidth, screenHeight;
	private boolean placed;
	private boolean locked;
	private boolean selected;
	private String imagePath;
	private RectF frameRect;

	public TextOverlayItem(Bitmap bitmap, Resources res) {
		this(bitmap, res, false);
	}

	public TextOverlayItem(Bitmap bitmap, Resources res, boolean locked) {
		this.bitmap = bitmap;
		this.locked = locked;
		if (bitmap != null) {
			baseWidth = bitmap.getWidth();
			baseHeight = bitmap.getHeight();
		}
		borderPaint.setColor(Color.WHITE);
		readScreenSize(res);
	}

	private void readScreenSize(Resources res) {
		DisplayMetrics metrics = res.getDisplayMetrics();
		boolean landscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		screenWidth = landscape ? longSide : shortSide;
		screenHeight = landscape ? shortSide : longSide;
	}

	/**
	 * Takes the new screen size. An item never placed yet is put at a random spot on the screen at
	 * a size that fits; a placed one is pulled back when it lies off the screen.
	 */
	public void updateScreenSize(Resources res) {
		readScreenSize(res);
		if (!placed) {
			float fit = Math.min(screenWidth, screenHeight) * 0.8f / Math.max(1, Math.max(baseWidth, baseHeight));
			float scale = Math.min(1, fit);
			float x = (float) (Math.random() * Math.max(0, screenWidth - 200)) + 100;
			float y = (float) (Math.random() * Math.max(0, screenHeight - 200)) + 100;
			place(x, y, scale, scale, 0);
		} else {
			float x = maxX < 100 ? 100 : minX > screenWidth - 100 ? screenWidth - 100 : centerX;
			float y = maxY < 100 ? 100 : minY > screenHeight - 100 ? screenHeight - 100 : centerY;
			place(x, y, scaleX, scaleY, rotation);
		}
	}

	/**
	 * Sets the item into the rectangle, unrotated at scale 1. With fill the bitmap is stretched to
	 * the rectangle; otherwise it keeps its shape and fits inside it, centred.
	 */
	public void resize(Resources res, RectF rect, boolean fill) {
		readScreenSize(res);
		baseWidth = rect.width();
		baseHeight = rect.height();
		if (!fill && bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
			float fit = Math.min(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
			baseWidth = bitmap.getWidth() * fit;
			baseHeight = bitmap.getHeight() * fit;
		}
		placed = true;
		setBox(rect.centerX(), rect.centerY(), 1, 1, 0);
	}

	/** Takes the callback's position, scale and angle unless the item would leave the screen. */
	public boolean applyTransform(DrawCallback callback) {
		float sx = callback.isUpdateScaleXY() ? callback.getScaleX() : callback.getScale();
		float sy = callback.isUpdateScaleXY() ? callback.getScaleY() : callback.getScale();
		return place(callback.getX(), callback.getY(), sx, sy, callback.getAngle());
	}

	/** Refuses (false, nothing changed) a box that keeps less than 100 px on the screen. */
	private boolean place(float x, float y, float sx, float sy, float angle) {
		float halfW = baseWidth * sx / 2;
		float halfH = baseHeight * sy / 2;
		if (x - halfW > screenWidth - 100 || x + halfW < 100 || y - halfH > screenHeight - 100 || y + halfH < 100)
			return false;
		placed = true;
		setBox(x, y, sx, sy, angle);
		return true;
	}

	private void setBox(float x, float y, float sx, float sy, float angle) {
		centerX = x;
		centerY = y;
		scaleX = sx;
		scaleY = sy;
		rotation = angle;
		minX = x - baseWidth * sx / 2;
		maxX = x + baseWidth * sx / 2;
		minY = y - baseHeight * sy / 2;
		maxY = y + baseHeight * sy / 2;
	}

	public void draw(Canvas canvas) {
		if (bitmap == null || bitmap.isRecycled())
			return;
		canvas.save();
		canvas.rotate((float) Math.toDegrees(rotation), centerX, centerY);
		if (selected)
			canvas.drawRect(minX - 6, minY - 6, maxX + 6, maxY + 6, borderPaint);
		canvas.drawBitmap(bitmap, null, new RectF(minX, minY, maxX, maxY), paint);
		canvas.restore();
	}

	/** Hit test in the item's own, turned box. */
	public boolean contains(float x, float y) {
		double c = Math.cos(-rotation), s = Math.sin(-rotation);
		float dx = x - centerX, dy = y - centerY;
		float rx = (float) (centerX + dx * c - dy * s);
		float ry = (float) (centerY + dx * s + dy * c);
		return rx >= minX && rx <= maxX && ry >= minY && ry <= maxY;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	/** How strongly the item shows, 0 (not at all) to 255 (fully). */
	public void setProgress(int progress) {
		paint.setAlpha(progress);
		borderPaint.setAlpha(progress);
	}

	public void replaceBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Lets go of the bitmap; the item draws nothing afterwards. */
	public void release() {
		bitmap = null;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** A locked item is not picked up by a touch (text/StickerView asks). */
	public boolean isLocked() {
		return locked;
	}

	/** A selected item is drawn with a white border. */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setImagePath(String path) {
		this.imagePath = path;
	}

	/** The frame slot the item was placed into. */
	public void setFrameRect(RectF rect) {
		this.frameRect = rect;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getWidth() {
		return maxX - minX;
	}

	/** In radians. */
	public float getRotation() {
		return rotation;
	}

	public float getMinX() {
		return minX;
	}

	public float getMinY() {
		return minY;
	}

	public float getMaxX() {
		return maxX;
	}

	public float getMaxY() {
		return maxY;
	}
}
