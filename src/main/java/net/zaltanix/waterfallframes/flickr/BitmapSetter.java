/*
 * Runs on the UI thread to show a loaded bitmap in the request's ImageView, unless the view was
 * reused meanwhile; a null bitmap shows the loading drawable instead.
 */
package net.zaltanix.waterfallframes.flickr;

import android.graphics.Bitmap;

import net.zaltanix.waterfallframes.R;

class BitmapSetter implements Runnable {
	Bitmap bitmap;
	ImageRequest request;
	final ImageLoader loader;

	public BitmapSetter(ImageLoader loader, Bitmap bitmap,
			ImageRequest request) {
		this.loader = loader;
		this.bitmap = bitmap;
		this.request = request;
	}

	@Override
	public void run() {
		if (loader.isImageViewReused(request))
			return;
		if (bitmap != null)
			this.request.imageView.setImageBitmap(bitmap);
		else
			this.request.imageView
					.setImageResource(R.drawable.loading_white);
	}
}
