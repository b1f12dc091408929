package net.zaltanix.waterfallframes.listener;

import android.graphics.Bitmap;

/**
 * Receives a bitmap once it has been loaded (ImageLoadTask); null when loading failed.
 */
public interface BitmapListener {
	void onBitmapLoaded(Bitmap bitmap);
}
