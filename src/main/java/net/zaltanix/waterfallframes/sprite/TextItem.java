/*
 * Holds one piece of text placed on screen: its string, color, font path and base size, plus a
 * center, scale, rotation and an axis-aligned box used both for drawing and for hit tests. resize
 * lays the item out from a RectF and sets the paint's size, color and typeface. applyBounds then
 * moves, scales and rotates the item from a DrawCallback. Both paths refuse a box that would leave
 * less than 100 px of it on screen, and then keep the previous state. draw measures the text again
 * on each call, so the box's right edge follows the current string.
 */
package net.zaltanix.waterfallframes.sprite;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import net.zaltanix.waterfallframes.textoverimageview.DrawCallback;

public class TextItem {
	/**
	 * True until the first resize; that call uses the center of the bounds as given, while later
	 * calls may clamp it.
	 */
	private boolean firstLayout;
	public int color;
	public String text;
	/**
	 * Set to 1 and never changed in this class, so bit 2 is clear and applyBounds passes the
	 * uniform scale for both axes.
	 */
	private int flags;
	/**
	 * Box edges in screen pixels; the text is drawn starting at left, on a baseline at bottom.
	 */
	private float left;
	private float right;
	private float top;
	private float bottom;
	private float x;
	private float y;
	private float scaleX;
	private float scaleY;
	/**
	 * Angle in radians; draw converts it to degrees.
	 */
	private float rotation;
	private Paint paint;
	private boolean selected;
	private DrawCallback bounds;
	private String fontPath;
	/**
	 * Unscaled size; the paint's size is this times the active scale.
	 */
	private float textSize;
	public String label;
	private Context context;
	private int defaultTextSize;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Size of the layout box from the last resize; moveTo and setBounds scale half of it around
	 * the center.
	 */
	private int baseWidth;
	private int baseHeight;
	private boolean locked;

	public TextItem(String text, String fontPath, int fontsize, int color, String name, Resources resources, Context context) {
		this.flags = 1;
		this.fontPath = null;
		this.paint = new Paint();
		this.textSize = 30.0F;
		this.defaultTextSize = 150;
		this.setFontPath(fontPath);
		this.color = color;
		this.text = text;
		this.firstLayout = true;
		this.context = context;
		this.label = name;
		// Replaces the default of 30 set above, so the fontsize argument becomes the base size.
		this.textSize = fontsize;
		// Screen size must be known before any bounds check, because both moveTo and setBounds
		// compare against it.
		this.updateScreenSize(resources);
	}

	/**
	 * In landscape, width is the longer side and height the shorter, whatever
	 * order the metrics report.
	 */
	private void updateScreenSize(Resources resources) {
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// In any other orientation width is the shorter side, e.g. 1920x1080 metrics give 1080
		// wide and 1920 tall.
		this.screenWidth = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.max(metrics.widthPixels, metrics.heightPixels) :
			Math.min(metrics.widthPixels, metrics.heightPixels);
		this.screenHeight = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.min(metrics.widthPixels, metrics.heightPixels) :
			Math.max(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * Rejects the move and changes nothing when the box would lie mostly off screen; e.g. with
	 * screenWidth 1080, baseWidth 200, sx 1.5 and x 1200, l is 1050, which is past 980, so it
	 * returns false.
	 */
	private boolean moveTo(float x, float y, float sx, float sy, float r) {
		float w = (float) (this.baseWidth / 2) * sx;
		// Integer division happens before scaling, so a baseHeight of 101 gives 50.
		float h = (float) (this.baseHeight / 2) * sy;
		float l = x - w;
		float t = y - h;
		float r1 = x + w;
		float b = y + h;
		if (l > (float) (this.screenWidth - 100) || r1 < 100.0F || t > (float) (this.screenHeight - 100) || b < 100.0F) {
			return false;
		}
		this.x = x;
		this.y = y;
		this.scaleX = sx;
		this.scaleY = sy;
		this.rotation = r;
		this.left = l;
		this.top = t;
		// The paint size is textSize times scaleX, or times scaleY when scaleX is 0, or times 1
		// when both are 0; e.g. textSize 40 with sx 1.5 gives 60.
		this.getPaint().setTextSize(this.textSize * (sx == 0.0F ? (sy == 0.0F ? 1.0F : sy) : sx));
		// The right edge follows the measured text width rather than baseWidth.
		this.right = this.left + this.getPaint().measureText(this.text);
		this.bottom = b;
		return true;
	}

	/**
	 * Same check as moveTo, but it takes the edges as given unless all four are zero.
	 */
	private boolean setBounds(float x, float y, float scaleX, float scaleY, float rotation, float left, float right, float top, float bottom) {
		float w = (float) (this.baseWidth / 2) * scaleX;
		float h = (float) (this.baseHeight / 2) * scaleY;
		if (left == 0.0F && right == 0.0F && top == 0.0F && bottom == 0.0F) {
			left = x - w;
			top = y - h;
			right = x + w;
			bottom = y + h;
		}

		if (left > (float) (this.screenWidth - 100) || right < 100.0F || top > (float) (this.screenHeight - 100) || bottom < 100.0F) {
			return false;
		}
		this.x = x;
		this.y = y;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.rotation = rotation;
		this.left = left;
		this.top = top;
		this.getPaint().setTextSize(this.textSize * (scaleX == 0.0F ? (scaleY == 0.0F ? 1.0F : scaleY) : scaleX));
		this.right = this.left + this.getPaint().measureText(this.text);
		this.bottom = bottom;
		// Color and typeface are set only on this path; moveTo leaves both as they are.
		this.getPaint().setColor(this.color);
		this.getPaint().setTypeface(FontUtils.getTypeface(this.context, this.getFontPath()));
		return true;
	}

	public void clearText() {
		this.text = "";
	}

	/**
	 * Updates the screen size first, so that after a rotation the edge checks use the new
	 * orientation.
	 */
	public void resize(Resources resources, RectF bounds) {
		this.updateScreenSize(resources);
		float x = bounds.centerX();
		float y = bounds.centerY();
		this.baseWidth = (int) bounds.width();
		this.baseHeight = (int) bounds.height();
		// The first layout keeps the bounds' center as it is.
		if (this.firstLayout) {
			this.firstLayout = false;
		} else {
			// After the first layout, x and y are clamped to 100 px from a screen edge when the
			// previous box lay beyond it.
			if (this.right < 100.0F) {
				x = 100.0F;
			} else if (this.left > (float) (this.screenWidth - 100)) {
				x = (float) (this.screenWidth - 100);
			}

			if (this.bottom < 100.0F) {
				y = 100.0F;
			} else if (this.top > (float) (this.screenHeight - 100)) {
				y = (float) (this.screenHeight - 100);
			}
		}

		// Zero scales make the paint size equal textSize; the boolean result is ignored, so a
		// rejected box keeps the previous state, and a clamped x or y changes only the stored
		// center unless all four edges of bounds are zero.
		this.setBounds(x, y, 0.0F, 0.0F, 0.0F, bounds.left, bounds.right, bounds.top, bounds.bottom);
	}

	public void draw(Canvas canvas) {
		canvas.save();
		// Rotates about the center of the box.
		float cx = (this.right + this.left) / 2.0F;
		float cy = (this.bottom + this.top) / 2.0F;
		this.getPaint().setColor(this.color);
		// Measured again so that contains() matches the current text; after clearText, right
		// equals left.
		this.right = this.left + this.getPaint().measureText(this.text);
		canvas.translate(cx, cy);
		// Converts radians to degrees, e.g. 1.5708 turns the canvas about 90 degrees.
		canvas.rotate(this.rotation * 180.0F / 3.14159265F);
		canvas.translate(-cx, -cy);
		canvas.drawText(this.text, this.left, this.bottom, this.getPaint());
		canvas.restore();
	}

	public void setFontPath(String fontPath) {
		this.fontPath = fontPath;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Tests the unrotated box, so a rotated item is hit-tested as if it were not turned.
	 */
	public boolean contains(float x, float y) {
		return x >= this.left && x <= this.right && y >= this.top && y <= this.bottom;
	}

	/**
	 * Moves the item to the callback's position, scale and angle through moveTo and returns
	 * whether the move was accepted.
	 */
	public boolean applyBounds(DrawCallback bounds) {
		return this.moveTo(bounds.getX(), bounds.getY(), (this.flags & 2) != 0 ? bounds.getScaleX() : bounds.getScale(), (this.flags & 2) != 0 ? bounds.getScaleY() : bounds
			.getScale(), bounds.getAngle());
	}

	public float getX() {
		return this.x;
	}

	public void setLocked(boolean isLocked) {
		this.locked = isLocked;
	}

	public float getY() {
		return this.y;
	}

	public float getScaleX() {
		return this.scaleX;
	}

	public float getScaleY() {
		return this.scaleY;
	}

	public float getRotation() {
		return this.rotation;
	}

	public Paint getPaint() {
		return this.paint;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public String getFontPath() {
		return this.fontPath;
	}

	public float getTextSize() {
		return this.textSize;
	}

	public int getColor() {
		return this.color;
	}

	public String getText() {
		return this.text;
	}

	public DrawCallback getBounds() {
		return this.bounds;
	}
}
