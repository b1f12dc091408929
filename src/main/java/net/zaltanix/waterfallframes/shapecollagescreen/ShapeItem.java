package net.zaltanix.waterfallframes.shapecollagescreen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.DisplayMetrics;

import net.zaltanix.waterfallframes.textoverimageview.DrawCallback;

/**
 * The user's photo clipped into the shape's outline. The photo is centred on (posX, posY), scaled
 * and turned (radians) about its centre; only the part inside the clip path is drawn and touched.
 */
public class ShapeItem {
	private final Bitmap bitmap;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	private float posX, posY;
	private float scaleX = 1, scaleY = 1;
	private float rotation;
	// The scale the photo was fitted to the shape with; the default effect returns to it.
	private float cropScale = 1;
	private Path clipPath;
	private String imagePath;
	private boolean selected;
	private boolean foreground;

	public ShapeItem(Bitmap bitmap, Resources res) {
		this.bitmap = bitmap;
		centreOnScreen(res);
	}

	private void centreOnScreen(Resources res) {
		DisplayMetrics metrics = res.getDisplayMetrics();
		posX = metrics.widthPixels / 2f;
		posY = metrics.heightPixels / 2f;
	}

	public void setScale(float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	public void setCropScale(float scale) {
		cropScale = scale;
	}

	/** The file the photo was loaded from. */
	public void setPath(String path) {
		imagePath = path;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isForeground() {
		return foreground;
	}

	/** The photo back at its fitted scale, unturned, in the middle of the screen. */
	public void applyDefaultEffect(Resources res) {
		centreOnScreen(res);
		setScale(cropScale);
		rotation = 0;
	}

	/** Clips the photo to the rectangle and centres it there. */
	public void applyEffectInRect(Resources res, RectF rect) {
		Path path = new Path();
		path.addRect(rect, Path.Direction.CW);
		applyEffectInPath(res, rect, path);
	}

	/** Clips the photo to the outline and centres it on the outline's bounds. */
	public void applyEffectInPath(Resources res, RectF rect, Path path) {
		clipPath = path;
		posX = rect.centerX();
		posY = rect.centerY();
		rotation = 0;
	}

	private Matrix photoMatrix() {
		Matrix matrix = new Matrix();
		matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
		matrix.postScale(scaleX, scaleY);
		matrix.postRotate((float) Math.toDegrees(rotation));
		matrix.postTranslate(posX, posY);
		return matrix;
	}

	/** True where the photo shows: inside the outline and on the photo. */
	public boolean containsPoint(float x, float y) {
		if (clipPath != null) {
			RectF bounds = new RectF();
			clipPath.computeBounds(bounds, true);
			Region region = new Region();
			region.setPath(clipPath, new Region((int) Math.floor(bounds.left),
					(int) Math.floor(bounds.top), (int) Math.ceil(bounds.right) + 1,
					(int) Math.ceil(bounds.bottom) + 1));
			if (!region.contains((int) x, (int) y))
				return false;
		}
		Matrix inverse = new Matrix();
		photoMatrix().invert(inverse);
		float[] point = { x, y };
		inverse.mapPoints(point);
		return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0
				&& point[1] <= bitmap.getHeight();
	}

	public boolean updateTransform(DrawCallback transform) {
		posX = transform.getX();
		posY = transform.getY();
		if (transform.isUpdateScaleXY()) {
			scaleX = transform.getScaleX();
			scaleY = transform.getScaleY();
		} else {
			setScale(transform.getScale());
		}
		rotation = transform.getAngle();
		return true;
	}

	public void draw(Canvas canvas) {
		canvas.save();
		if (clipPath != null)
			canvas.clipPath(clipPath);
		canvas.drawBitmap(bitmap, photoMatrix(), paint);
		canvas.restore();
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getRotation() {
		return rotation;
	}
}
