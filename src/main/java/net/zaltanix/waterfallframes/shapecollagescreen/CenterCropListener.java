/*
 * Switches the target ImageView to center-crop once its image has loaded, but only when the frame
 * at the given adapter position is wider than it is tall. The decision uses the FrameInfo width
 * and height held in the adapter's list, not the loaded bitmap. Start, failure and cancellation
 * are ignored, so other frames keep the ImageView's existing scale type.
 */
package net.zaltanix.waterfallframes.shapecollagescreen;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.zaltanix.waterfallframes.frame.FrameInfo;

class CenterCropListener implements ImageLoadingListener {
	final int position;
	final ImagePagerAdapter adapter;
	final ImageView imageView;

	CenterCropListener(ImagePagerAdapter adapter, int position,
			ImageView imageView) {
		this.adapter = adapter;
		this.position = position;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (((FrameInfo) adapter.images.get(position)).getWidth() > ((FrameInfo) adapter.images
				.get(position)).getHeight()) {
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.invalidate();

		}

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
