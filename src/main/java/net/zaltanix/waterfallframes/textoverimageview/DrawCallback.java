package net.zaltanix.waterfallframes.textoverimageview;

/**
 * Position, scale and rotation (radians) of a placed item. A view fills it through set() when the
 * gesture starts; the gesture handler changes the parts that are allowed to change and hands it
 * back for the item to apply.
 */
public class DrawCallback {
	private float x, y, scale = 1, scaleX = 1, scaleY = 1, angle;
	private boolean updateScale, updateScaleXY, updateAngle;

	public void set(float x, float y, boolean updateScale, float scale, boolean updateScaleXY, float scaleX, float scaleY,
			boolean updateAngle, float angle) {
		this.x = x;
		this.y = y;
		this.updateScale = updateScale;
		this.scale = scale != 0 ? scale : 1;
		this.updateScaleXY = updateScaleXY;
		this.scaleX = scaleX != 0 ? scaleX : 1;
		this.scaleY = scaleY != 0 ? scaleY : 1;
		this.updateAngle = updateAngle;
		this.angle = angle;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getScale() {
		return scale;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getAngle() {
		return angle;
	}

	public boolean isUpdateScale() {
		return updateScale;
	}

	public boolean isUpdateScaleXY() {
		return updateScaleXY;
	}

	public boolean isUpdateAngle() {
		return updateAngle;
	}
}
