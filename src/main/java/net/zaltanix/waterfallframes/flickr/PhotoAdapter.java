/*
 * Grid adapter that inflates the given row layout, caches the row's title and image views in a
 * ViewHolder tag, and fills them from the Photo at each position. Thumbnails go through an
 * ImageLoader owned by this adapter, so each new adapter brings its own loader and memory cache.
 */
package net.zaltanix.waterfallframes.flickr;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.zaltanix.waterfallframes.R;

public class PhotoAdapter extends ArrayAdapter {

    private ArrayList items = new ArrayList();
    private Context context;
    private int layoutResId;
    public ImageLoader imageLoader;

    public PhotoAdapter(Context context, int layoutResourceId, ArrayList items) {
        super(context, layoutResourceId, items);

        imageLoader = new ImageLoader(context);

        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // The context must be an Activity, since its inflater is obtained through a cast.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) row.findViewById(R.id.text);
            holder.thumbnail = (ImageView) row.findViewById(R.id.image);
            row.setTag(holder);
        } else {
            // A reused row brings back its holder through the tag that was set when the row was
            // inflated.
            holder = (ViewHolder) row.getTag();
        }

        Photo photo = (Photo) items.get(position);
        holder.title.setText(photo.getTitle());
        imageLoader.displayImage(photo.getThumbnailUrl(), holder.thumbnail);
        return row;
    }
}
