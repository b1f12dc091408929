package net.zaltanix.waterfallframes.stickers;

import com.a.a.b.f_2;

public class StickerImageLoader extends f_2 {

	private static volatile StickerImageLoader instance;

	/**
	 * Double-checked locking; volatile makes the published instance visible to other threads.
	 */
	public static StickerImageLoader getInstance() {
		if (instance == null) {
			synchronized (f_2.class) {
				if (instance == null) {
					instance = new StickerImageLoader();
				}
			}
		}
		return instance;
	}
}
