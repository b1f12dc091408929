package net.zaltanix.waterfallframes.stickers;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

public class StickerImageLoader extends ImageLoader {

	private static volatile StickerImageLoader instance;

	/**
	 * Double-checked locking; volatile makes the published instance visible to other threads.
	 */
	public static StickerImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new StickerImageLoader();
				}
			}
		}
		return instance;
	}

	/**
	 * Loads a sticker synchronously (off the main thread) through the app's loader, which
	 * ApplicationController sets up and the sticker screens fill; this instance is never set up.
	 */
	public Bitmap loadBitmap(String uri) {
		return ImageLoader.getInstance().loadImageSync(uri);
	}
}
