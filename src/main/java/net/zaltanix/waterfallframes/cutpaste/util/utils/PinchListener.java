package net.zaltanix.waterfallframes.cutpaste.util.utils;

/**
 * Receives the detector on each scale update so it can read the scale factor.
 */
public interface PinchListener {

	void onScale(PinchZoomDetector pinchZoomDetector);
	

}
