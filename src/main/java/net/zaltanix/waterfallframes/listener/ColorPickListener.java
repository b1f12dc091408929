package net.zaltanix.waterfallframes.listener;

/**
 * Called back by the freehand brush dialog with the chosen colour and brush size.
 */
public interface ColorPickListener {
	void onColorPicked(int color);

	void onBrushSizeChanged(int size);
}
