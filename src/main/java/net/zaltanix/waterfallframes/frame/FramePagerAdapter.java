/*
 * Pager adapter with one ImageView page per FrameInfo. Each page is created on demand and filled
 * asynchronously by the shared ImageLoader from the frame's address, then removed when the pager
 * destroys it. A PageImageListener per page switches landscape frames to center-crop once loaded.
 * The frames list is package-visible because that listener reads it by position.
 */
package net.zaltanix.waterfallframes.frame;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FramePagerAdapter extends PagerAdapter {
	
	private Context context;
	private ImageLoader imageLoader;
	List frames;
	
	public FramePagerAdapter(Context context, List frames){
		this.context = context;
		this.frames = frames;
		this.imageLoader = ImageLoader.getInstance();
	}
	
	@Override
	public int getCount() {
		return frames.size();
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		ImageView imageView = new ImageView(context);
		ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		params.width = ViewPager.LayoutParams.MATCH_PARENT;
		params.height = ViewPager.LayoutParams.MATCH_PARENT;
		imageView.setLayoutParams(params);        
		// The load finishes later, so the listener looks the frame up by position at that time.
		imageLoader.displayImage(((FrameInfo)frames.get(position)).getUrl(), imageView, new PageImageListener(this, position, imageView));
		((ViewPager) container).addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((ImageView) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view and the key object are the same ImageView, so an identity check matches
		// them.
		return view == ((ImageView) object);
	}
	
	/**
	 * Only notifies the pager; with PagerAdapter's default getItemPosition, existing pages are not
	 * rebuilt.
	 */
	public void refresh(){
		notifyDataSetChanged();
	}

}
