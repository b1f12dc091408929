/*
 * A pager adapter that shows one ImageView per drawable resource id, with one page per array
 * entry. ViewPager calls instantiateItem to build and attach a page and destroyItem to detach it.
 * The returned ImageView itself serves as the page key, so isViewFromObject is a plain identity
 * check.
 */
package net.zaltanix.waterfallframes.lwp.bean;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

public class ResourcePagerAdapter extends PagerAdapter {

	private Context context;
	private int[] resourceIds;

	public ResourcePagerAdapter(Context context, int[] imageResourceIds) {
		this.context = context;
		resourceIds = imageResourceIds;
	}

	@Override
	public int getCount() {
		return resourceIds.length;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView view = new ImageView(context);
		view.setImageResource(resourceIds[position]);
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((ImageView) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((ImageView) object);
	}
}
