package net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Hands each completed load to the superclass unchanged.
 */
class MultiPhotoImageListener extends SimpleImageLoadingListener {
	final MultiPhotoAdapter adapter;
	
	MultiPhotoImageListener(MultiPhotoAdapter a) {
		adapter =  a;
	}
	
	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		super.onLoadingComplete(s, view, bitmap);
	}
}
