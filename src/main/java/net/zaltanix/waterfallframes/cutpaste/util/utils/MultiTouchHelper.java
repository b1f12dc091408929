/*
 * Looks up MotionEvent's multi-touch methods by reflection once, at class load. It records in
 * reflectionAvailable whether all eight were found, then reads two action constants with fallbacks
 * of 6 and 8. The method handles and the four 20-entry buffers are static, so every caller shares
 * them.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.util.Log;
import android.view.MotionEvent;

import java.lang.reflect.Method;

public class MultiTouchHelper {

	/**
	 * True only when every method lookup in the static block succeeded.
	 */
	public static final boolean reflectionAvailable;

	private static Method pointerCountMethod;
	private static Method pointerIdMethod;
	private static Method pressureMethod;
	private static Method historicalXMethod;
	private static Method historicalYMethod;
	private static Method historicalPressureMethod;
	private static Method xMethod;
	private static Method yMethod;

	public static boolean enabled = false;

	/**
	 * These defaults stay in place when reflection is unavailable or reading the fields fails.
	 */
	private static int actionPointerUp = 6;
	private static int actionPointerIndexShift = 8;

	// Multi-touch methods and constants of MotionEvent are looked up reflectively
	static {
		// A local is used so the final field is assigned exactly once, after both the try and
		// catch paths have run.
		boolean ra;
		try {
			pointerCountMethod = MotionEvent.class
					.getMethod("getPointerCount");
			pointerIdMethod = MotionEvent.class.getMethod("getPointerId",
					new Class[] { int.class });
			pressureMethod = MotionEvent.class.getMethod("getPressure",
					new Class[] { int.class });
			historicalXMethod = MotionEvent.class
					.getMethod("getHistoricalX", new Class[] { int.class, int.class });
			historicalYMethod = MotionEvent.class
					.getMethod("getHistoricalY", new Class[] { int.class, int.class });
			historicalPressureMethod = MotionEvent.class
					.getMethod("getHistoricalPressure", new Class[] { int.class, int.class });
			xMethod = MotionEvent.class.getMethod("getX", new Class[] { int.class });
			yMethod = MotionEvent.class.getMethod("getY", new Class[] { int.class });
			ra = true;
		} catch (Exception e) {
			Log.e("MultiTouchController", "static initializer failed", e);
			ra = false;
		}
		reflectionAvailable = ra;
		// The constants are read only when the method lookups succeeded.
		if (reflectionAvailable) {
			try {
				// getInt(null) reads the static field value.
				actionPointerUp = MotionEvent.class.getField("ACTION_POINTER_UP").getInt(null);

				actionPointerIndexShift = MotionEvent.class.getField("ACTION_POINTER_INDEX_SHIFT").getInt(null);

			} catch (Exception e) {
				// the default values stay in use
			}
		}
	}

	/**
	 * Fixed at 20 entries each and shared statically by all users of this class.
	 */
	private static final float xBuffer[] = new float[20];
	private static final float yBuffer[] = new float[20];
	private static final float pressureBuffer[] = new float[20];
	private static final int pointerIdBuffer[] = new int[20];

}
