package net.zaltanix.waterfallframes.cutpaste.util.utils;

/**
 * Receives the detector after each two-finger move so it can read the angle.
 */
public interface RotationListener {

	void onRotate(RotationGestureDetector rotationDetector);
	

}
