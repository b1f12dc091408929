/*
 * Pairs an image URL with the ImageView that should show it and the loader handling both.
 */
package net.zaltanix.waterfallframes.flickr;

import android.widget.ImageView;

class ImageRequest {
	public String url;
	public ImageView imageView;
	final ImageLoader loader;

	public ImageRequest(ImageLoader loader, String url, ImageView imageView) {
		this.loader = loader;
		this.url = url;
		this.imageView = imageView;
	}
}
