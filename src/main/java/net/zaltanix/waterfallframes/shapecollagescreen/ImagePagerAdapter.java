/*
 * Backs a ViewPager with one full-size ImageView per list entry, and each entry is cast to
 * FrameInfo. Pages are built on demand and start an asynchronous load of the frame's URL through
 * the shared Universal Image Loader instance, with a CenterCropListener that may crop landscape
 * frames once loading completes. The ImageView itself is the page key, so isViewFromObject is an
 * identity check and destroyItem removes that same view from the pager.
 */
package net.zaltanix.waterfallframes.shapecollagescreen;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zaltanix.waterfallframes.frame.FrameInfo;

import java.util.List;

/**
 * Shows one full-size page per FrameInfo in the list.
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * Holds the caller's list itself rather than a copy, and CenterCropListener reads it by
	 * position; after it changes, call refresh so the pager rereads getCount.
	 */
	List images;

	public ImagePagerAdapter(Context context, List images) {
		this.context = context;
		this.images = images;
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(View view, int position) {
		ImageView imageView = new ImageView(context);
		ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		params.width = params.MATCH_PARENT;
		params.height = params.MATCH_PARENT;
		imageView.setLayoutParams(params);

		imageLoader.displayImage(((FrameInfo) images.get(position)).getUrl(),
				imageView, new CenterCropListener(this, position, imageView));
		((ViewPager) view).addView(imageView);
		return imageView;

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		ImageView view = (ImageView) object;
		((ViewPager) container).removeView(view);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		ImageView imageView = (ImageView) object;
		return view == imageView;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

}
