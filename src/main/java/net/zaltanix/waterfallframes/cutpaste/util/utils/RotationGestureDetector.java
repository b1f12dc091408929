/*
 * Measures how far two fingers have turned since the second one touched down, in degrees between
 * -180 and 180. The start positions of both fingers are stored on ACTION_POINTER_DOWN and are not
 * updated on moves. Each move therefore gives the total angle from that start rather than a
 * per-move step, and the listener is told after each such move.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.view.MotionEvent;

public class RotationGestureDetector {


	private float pointer1X, pointer2X;
	private float pointer1Y, pointer2Y;
	private float angle;
	private int secondaryPointerId;
	private int primaryPointerId;
	private int pointerCount = 0;


	private RotationListener listener;


	/**
	 * Sole constructor.
	 *
	 * @param listener listener which will be notified.
	 */
	public RotationGestureDetector(RotationListener listener) {
		this.listener = listener;
		this.primaryPointerId= -1;
		this.secondaryPointerId = -1;
	}


	private float computeAngle(float pointer1X, float pointer1Y, float secondPointer1X,
	                           float secondPointer1Y, float pointer2X, float pointer2Y,
	                           float secondPointer2X, float secondPointer2Y) {
		// Subtracts the start direction from the current one, each taken with atan2. A start
		// vector at 0 degrees and a current one at atan2(1, 0), which is 90 degrees, gives 90.
		float angle = (float) Math.toDegrees((float) Math.atan2(pointer1Y - secondPointer1Y,
				pointer1X - secondPointer1X) - (float) Math.atan2(pointer2Y - secondPointer2Y, pointer2X - secondPointer2X)) % 360;
		// Brings the remainder into -180..180, so a raw 340 becomes -20 and -340 becomes 20.
		if (angle < -180.f) angle += 360.0f;
		if (angle > 180.f) angle -= 360.0f;
		return angle;
	}

	/**
	 * Returns the rotate angle.
	 *
	 * @return the angle in degree.
	 */
	public float getAngle() {
		return angle;
	}


	public boolean onTouchEvent(MotionEvent event) {

		pointerCount = event.getPointerCount();

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				primaryPointerId = event.getPointerId(event.getActionIndex());
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				secondaryPointerId = event.getPointerId(event.getActionIndex());
				pointer1X = event.getX(event.findPointerIndex(primaryPointerId));
				pointer1Y = event.getY(event.findPointerIndex(primaryPointerId));
				pointer2X = event.getX(event.findPointerIndex(secondaryPointerId));
				pointer2Y = event.getY(event.findPointerIndex(secondaryPointerId));
				break;
			case MotionEvent.ACTION_MOVE:
				if (primaryPointerId != -1 && secondaryPointerId != -1 && pointerCount>1) {
					float secPointer1X = event.getX(event.findPointerIndex(primaryPointerId));
					float secPointer1Y = event.getY(event.findPointerIndex(primaryPointerId));
					float secPointer2X = event.getX(event.findPointerIndex(secondaryPointerId));
					float secPointer2Y = event.getY(event.findPointerIndex(secondaryPointerId));
					// The arguments are ordered so that the result is the current direction from
					// finger one to finger two minus that direction at the start. Because the
					// screen's y axis points down, a positive angle is a clockwise turn on screen.
					angle = computeAngle(secPointer2X, secPointer2Y,secPointer1X, secPointer1Y, pointer2X, pointer2Y, pointer1X, pointer1Y);
					if (listener != null) {
						listener.onRotate(this);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				primaryPointerId = -1;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// When the first finger lifts, the one still down becomes the primary.
				if (event.getPointerId(event.getActionIndex()) == primaryPointerId) {
					primaryPointerId = secondaryPointerId;
				}
				secondaryPointerId = -1;
				break;
		}

		return true;
	}

}
