/*
 * Image-loading callback for one pager page. On completion it looks up that page's FrameInfo in
 * the adapter and, when the frame is wider than tall, sets the view to center-crop and redraws it.
 * Start, failure and cancel do nothing, so portrait frames and failed loads keep the view's
 * default scale type.
 */
package net.zaltanix.waterfallframes.frame;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PageImageListener implements ImageLoadingListener {
	
	final FramePagerAdapter adapter;
	final int position;
	final ImageView image;
	
	PageImageListener(FramePagerAdapter adapter, int position, ImageView image){
		this.adapter = adapter;
		this.position = position;
		this.image = image;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Example: an 800 by 480 frame is center-cropped, a 480 by 800 frame is not.
		if(((FrameInfo) adapter.frames.get(position)).getWidth()>((FrameInfo) adapter.frames.get(position)).getHeight()) {
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.invalidate();
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
	
}
