package net.zaltanix.waterfallframes.sprite;

import android.view.MotionEvent;

/**
 * The state of the fingers on the screen for one touch event: up to MAX_POINTERS positions with
 * their pressures, and whether a finger is still down. getX/getY give the centre of the fingers.
 */
public class TouchPoint {
	public static final int MAX_POINTERS = 20;

	private float[] xs = new float[MAX_POINTERS];
	private float[] ys = new float[MAX_POINTERS];
	private float[] pressures = new float[MAX_POINTERS];
	private int count;
	private boolean down;

	public TouchPoint() {
	}

	/**
	 * Reads every pointer of the event. After an up or cancel of the last finger the point is no
	 * longer down; a finger that is lifting (pointer up) is left out.
	 */
	public void set(MotionEvent event, boolean multiTouch) {
		int action = event.getActionMasked();
		int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		int n = multiTouch ? Math.min(event.getPointerCount(), MAX_POINTERS) : 1;
		count = 0;
		for (int i = 0; i < n; i++) {
			if (i == lifted)
				continue;
			xs[count] = event.getX(i);
			ys[count] = event.getY(i);
			pressures[count] = event.getPressure(i);
			count++;
		}
		down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
	}

	public void set(TouchPoint other) {
		System.arraycopy(other.xs, 0, xs, 0, MAX_POINTERS);
		System.arraycopy(other.ys, 0, ys, 0, MAX_POINTERS);
		System.arraycopy(other.pressures, 0, pressures, 0, MAX_POINTERS);
		count = other.count;
		down = other.down;
	}

	public float getX() {
		float sum = 0;
		for (int i = 0; i < count; i++)
			sum += xs[i];
		return count == 0 ? 0 : sum / count;
	}

	public float getY() {
		float sum = 0;
		for (int i = 0; i < count; i++)
			sum += ys[i];
		return count == 0 ? 0 : sum / count;
	}

	/** Distance between the first two fingers, 0 with fewer. */
	public float getSpan() {
		return count < 2 ? 0 : (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]);
	}

	/** Angle of the line from the first to the second finger, in radians. */
	public float getAngle() {
		return count < 2 ? 0 : (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]);
	}

	public boolean isDown() {
		return down;
	}

	public float[] getXs() {
		return xs;
	}

	public float[] getYs() {
		return ys;
	}

	public float[] getPressures() {
		return pressures;
	}

	public int getPointerCount() {
		return count;
	}
}
