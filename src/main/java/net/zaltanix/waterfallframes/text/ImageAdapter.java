/*
 * Feeds the texture grid from a list of drawable resource ids. Each id gets one square,
 * centre-cropped ImageView, sized by color_view_size like the colour cells. A cell the grid hands
 * back is reused, and only its image is changed.
 */
package net.zaltanix.waterfallframes.text;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The texture grid: one tile per drawable id.
 */
class ImageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Holds Integer drawable ids; getView casts each entry, so an entry of any other type fails
     * there.
     */
    final ArrayList imageIds;

    ImageAdapter(TextArtActivity_New activity, Context context, ArrayList imageIds) {
        this.context = context;
        // The caller's list itself is kept, so later changes to it reach the grid when it is next
        // redrawn.
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public Object getItem(int position) {
        return imageIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            int size = (int) context.getResources().getDimension(net.zaltanix.waterfallframes.R.dimen.color_view_size);
            view = new ImageView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        view.setImageResource((Integer) imageIds.get(position));
        return view;
    }
}
