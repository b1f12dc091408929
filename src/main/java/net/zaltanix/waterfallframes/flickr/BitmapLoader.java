/*
 * Runnable that fetches a request's bitmap through its ImageLoader and caches it under the URL. It
 * then posts a BitmapSetter to the UI thread, stopping early whenever the ImageView has been
 * reused for another request.
 */
package net.zaltanix.waterfallframes.flickr;

import android.app.Activity;
import android.graphics.Bitmap;

class BitmapLoader implements Runnable {
	ImageRequest request;
	final ImageLoader loader;

	BitmapLoader(ImageLoader loader, ImageRequest request) {
		this.loader = loader;
		this.request = request;
	}

	@Override
	public void run() {
		if (loader.isImageViewReused(request))
			return;
		Bitmap bmp = loader.downloadBitmap(request.url);
		loader.memoryCache.put(request.url, bmp);
		// Checked again because the view may have been rebound while the download ran; the bitmap
		// stays cached either way.
		if (loader.isImageViewReused(request))
			return;
		BitmapSetter bd = new BitmapSetter(loader, bmp, request);
		// The ImageView's context must be an Activity, or this cast throws.
		Activity a = (Activity) request.imageView.getContext();
		a.runOnUiThread(bd);
	}
}
