/*
 * Adapter that shows GalleryItem entries as rows with a title and a thumbnail loaded by an
 * ImageLoader. Inflated rows keep an ImageListViewHolder in their tag, so recycled rows skip
 * findViewById. Each row is a quarter of the screen height, and the loader is public so other code
 * can reach it.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.cutpaste.util.imageloader.ImageLoader;

public class ImageListAdapter extends ArrayAdapter {
    /**
     * Must be an Activity, because getView casts it to get the layout inflater.
     */
    private Context context;

    private int layoutResId;

    /**
     * Replaced by the constructor list, so the adapter and its ArrayAdapter base share that same
     * list.
     */
    private ArrayList items = new ArrayList();

    /**
     * Public so that code holding the adapter can reach the loader directly.
     */
    public ImageLoader imageLoader;

    private int screenHeight;

    public ImageListAdapter(Context context, int layoutResourceId, ArrayList objects) {
        super(context, layoutResourceId, objects);
        layoutResId = layoutResourceId;
        this.context = context;
        items = objects;
        imageLoader = new ImageLoader(context, 200, 200);

        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ImageListViewHolder holder = null;

        // A row is inflated only when there is no recycled view, and its holder is saved in the
        // tag for reuse.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);

            holder = new ImageListViewHolder();
            holder.title = (TextView) row.findViewById(R.id.text);
            holder.thumbnail = (ImageView) row.findViewById(R.id.image);

            row.setTag(holder);
        } else {
            holder = (ImageListViewHolder) row.getTag();
        }

        // Entries must be GalleryItem objects, or this cast throws.
        GalleryItem item = (GalleryItem) items.get(position);
        holder.title.setText(item.getTitle());
        // Any loader exception is swallowed, so a recycled row can keep its previous thumbnail.
        try {
            imageLoader.displayImage(item.getPath(), holder.thumbnail);
        } catch (Exception ex) {
        }
        // Integer division: a heightPixels of 1920 gives rows 480 pixels tall.
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenHeight / 4));
        return row;
    }
}
