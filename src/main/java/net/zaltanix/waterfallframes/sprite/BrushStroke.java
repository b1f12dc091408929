package net.zaltanix.waterfallframes.sprite;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One finished freehand stroke: its path and the brush (size, paint) it was drawn with.
 */
public class BrushStroke {
	private final Path path;
	private final int size;
	private final Paint paint;

	public BrushStroke(Path path, int size, int color, Paint paint) {
		this.path = path;
		this.size = size;
		this.paint = paint;
	}

	public Path getPath() {
		return path;
	}

	public Paint getPaint() {
		return paint;
	}

	public int getSize() {
		return size;
	}
}
