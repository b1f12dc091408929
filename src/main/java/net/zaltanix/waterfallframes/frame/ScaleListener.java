/*
 * Called by PinchZoomDetector after each pinch move; read the new scale through getScale.
 */
package net.zaltanix.waterfallframes.frame;

public interface ScaleListener {

	void onScale(PinchZoomDetector detector);
}
