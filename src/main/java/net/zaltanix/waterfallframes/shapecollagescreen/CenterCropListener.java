package net.zaltanix.waterfallframes.shapecollagescreen;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.a.a.b.a.b;
import com.a.a.b.f.a_2;

/**
 * Switches landscape images to center crop once their bitmap arrives.
 */
class CenterCropListener implements a_2 {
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
	public void a(String imageUri, View view) {

	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		// Items wider than tall are cropped to fill the page. Others keep the ImageView's default
		// scale type.
		if (((FrameItem) adapter.images.get(position)).getWidth() > ((FrameItem) adapter.images
				.get(position)).getHeight()) {
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.invalidate();

		}

	}

	@Override
	public void a(String imageUri, View view, b failReason) {

	}

	@Override
	public void b(String imageUri, View view) {

	}
}
