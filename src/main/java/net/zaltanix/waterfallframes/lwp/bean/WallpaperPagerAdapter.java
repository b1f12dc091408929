/*
 * A pager adapter that builds one CustomPagerForLiveWallpaper for each ImageItem in the list, sets
 * its URI, and attaches it to the pager. The view itself is the page key, so destroyItem removes
 * it and isViewFromObject compares by identity.
 */
package net.zaltanix.waterfallframes.lwp.bean;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class WallpaperPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * A raw list; every element must be an ImageItem, or instantiateItem throws
     * ClassCastException.
     */
    private List items;

    public WallpaperPagerAdapter(Context context, List images) {
        this.context = context;
        items = images;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {

        CustomPagerForLiveWallpaper view = new CustomPagerForLiveWallpaper(
                context);
        // The URI is set before addView, because the view loads its image in onSizeChanged once
        // the pager lays it out.
        view.setImageResource(((ImageItem) items.get(position)).getImageUri());
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((CustomPagerForLiveWallpaper) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((CustomPagerForLiveWallpaper) object);
    }
}
