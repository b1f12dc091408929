/*
 * Image-loading callback used for multi-photo thumbnails. Its completion handler only passes
 * through to SimpleImageLoadingListener, so finished loads get the library's default handling.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class MultiPhotoImageListener extends SimpleImageLoadingListener {
	final MultiPhotoAdapter adapter;
	
	MultiPhotoImageListener(MultiPhotoAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		super.onLoadingComplete(imageUri, view, bitmap);
	}
}
