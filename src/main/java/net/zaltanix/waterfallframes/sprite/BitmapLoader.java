package net.zaltanix.waterfallframes.sprite;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Loads a photo file for an editor, sampled down toward the given size and turned upright.
 */
public class BitmapLoader {
	/** Null when there is no path or the file cannot be decoded. */
	public static Bitmap load(Context context, String path, int maxWidth, int maxHeight) {
		if (path == null)
			return null;
		return BitmapUtils.decodeSampledBitmap(context, maxWidth, maxHeight, false, null, path);
	}
}
