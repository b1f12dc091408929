/*
 * Turns two-finger touch events into a running scale factor that starts at 1 and is kept at or
 * above 0.3 after each move. The first finger down becomes the primary pointer and each later
 * finger becomes the secondary. While both are down, every move compares the finger distance with
 * the previous one, adjusts the factor and then notifies the listener. The spans reset when a
 * finger lifts, so each new pair of fingers starts from its own distance.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.view.MotionEvent;

public class PinchZoomDetector {


	private float pointer1X, pointer2X;
	private float pointer1Y, pointer2Y;
	/**
	 * Changed additively on each move and clamped to minScale; setScaleFactor can seed it from
	 * outside.
	 */
	private float scaleFactor = 1.f;
	private float scaleDelta;
	private float previousSpan = 0f;
	private float currentSpan = 0f;
	private float minScale = 0.3f;
	private int secondaryPointerId;
	private int primaryPointerId;
	private int pointerCount = 0;


	private PinchListener listener;


	/**
	 * Sole constructor.
	 *
	 * @param listener listener which will be notified.
	 */
	public PinchZoomDetector(PinchListener listener) {
		this.listener = listener;
		this.primaryPointerId= -1;
		this.secondaryPointerId = -1;
	}

	/**
	 * Returns the Scale factor.
	 *
	 * @return the Scale factor.
	 */
	public float getScaleFactor() {
		return scaleFactor;
	}

	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public boolean onTouchEvent(MotionEvent event) {
		pointerCount = event.getPointerCount();

		switch (event.getActionMasked()) {

			case MotionEvent.ACTION_DOWN:

				// Single finger touch
				primaryPointerId = event.getPointerId(event.getActionIndex());

				break;
			case MotionEvent.ACTION_UP:

				/**
				 * Reset everything here.
				 */
				primaryPointerId = -1;
				// The secondary id was already cleared by ACTION_POINTER_UP, which comes before
				// the last finger's ACTION_UP.
				previousSpan = 0f;
				currentSpan = 0f;

				break;
			/**
			 * Take the secondary Finger here.
			 */
			case MotionEvent.ACTION_POINTER_DOWN:

				secondaryPointerId = event.getPointerId(event.getActionIndex());
				pointer1X = event.getX(event.findPointerIndex(primaryPointerId));
				pointer1Y = event.getY(event.findPointerIndex(primaryPointerId));
				pointer2X = event.getX(event.findPointerIndex(secondaryPointerId));
				pointer2Y = event.getY(event.findPointerIndex(secondaryPointerId));

				// Both spans start equal, so the first move measures change from where the second
				// finger landed.
				currentSpan = (float) Math.sqrt((Math.pow(Math.abs(pointer1X - pointer2X), 2)) +
						(Math.pow(Math.abs(pointer1Y - pointer2Y), 2)));
				previousSpan = (float) Math.sqrt((Math.pow(Math.abs(pointer1X - pointer2X), 2)) +
						(Math.pow(Math.abs(pointer1Y - pointer2Y), 2)));
				break;

			case MotionEvent.ACTION_MOVE:
				/**
				 * Only scale while both fingers are down.
				 */
				if (primaryPointerId != -1 &&
						secondaryPointerId != -1
						&& pointerCount > 1) {

					float x1 = event.getX(event.findPointerIndex(primaryPointerId));
					float y1 = event.getY(event.findPointerIndex(primaryPointerId));

					float x2 = event.getX(event.findPointerIndex(secondaryPointerId));
					float y2 = event.getY(event.findPointerIndex(secondaryPointerId));

					currentSpan = (float) Math.sqrt((Math.pow(Math.abs(x1 - x2), 2)) +
							(Math.pow(Math.abs(y1 - y2), 2)));

					// The step is added, not multiplied. Growing the span from 100 to 120 gives a
					// delta of 1.2, so a factor of 2.0 becomes 2.2. Shrinking from 120 to 100
					// subtracts the same 0.2. Equal spans leave the factor unchanged.
					if (previousSpan < currentSpan) {
						scaleDelta = (currentSpan / previousSpan);
						scaleFactor = scaleFactor + (scaleDelta - 1);
						previousSpan = currentSpan;
					} else if (previousSpan > currentSpan) {
						scaleDelta = (previousSpan / currentSpan);
						scaleFactor = scaleFactor - (scaleDelta - 1);
						previousSpan = currentSpan;
					}

					scaleFactor = this.scaleFactor >= this.minScale ? scaleFactor : this.minScale;

					// The listener is called on every two-finger move, even when the span did not
					// change.
					if (listener != null) {
						listener.onScale(this);
					}
				}

				break;

			// Spans reset, so a new second finger starts from its own distance. When the first
			// finger lifts, the one still down becomes the primary.
			case MotionEvent.ACTION_POINTER_UP:

				if (event.getPointerId(event.getActionIndex()) == primaryPointerId) {
					primaryPointerId = secondaryPointerId;
				}
				secondaryPointerId = -1;
				previousSpan = 0f;
				currentSpan = 0f;

				break;
		}

		return true;
	}

}
