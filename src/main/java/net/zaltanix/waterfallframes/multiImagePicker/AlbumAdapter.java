/*
 * Feeds album entries into a list view, where each row shows the album name, a border when the
 * album is selected, and a thumbnail loaded from the album's path through the controller's shared
 * image loader. Thumbnail requests depend on the controller's shared loadImages flag. This adapter
 * raises that flag whenever it has to inflate a fresh row, so a newly created row always gets its
 * image request.
 */
package net.zaltanix.waterfallframes.multiImagePicker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.zaltanix.waterfallframes.R;

public class AlbumAdapter extends BaseAdapter {
    final MultiImagePickerController controller;
    ArrayList albums;
    Context context;
    LayoutInflater inflater;

    public AlbumAdapter(MultiImagePickerController controller, Context context, ArrayList albums) {
        this.controller = controller;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.albums = new ArrayList();
        // The caller's list is kept by reference, so changes made to it elsewhere appear here
        // after notifyDataSetChanged.
        this.albums = albums;
    }

    /**
     * Each element is cast to AlbumItem, so the list must hold only AlbumItem objects or this
     * throws ClassCastException.
     */
    public AlbumItem getAlbum(int i) {
        return (AlbumItem) this.albums.get(i);
    }

    public int getCount() {
        return this.albums.size();
    }

    public Object getItem(int i) {
        return getAlbum(i);
    }

    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever entries move.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.grid_collage_row_album_item, null);
            // Raising the shared flag here lets the thumbnail request below run for this new row
            // even if loading was switched off.
            this.controller.loadImages = true;
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
        TextView textView = (TextView) view.findViewById(R.id.albumName);
        if (((AlbumItem) this.albums.get(i)).isSelected()) {
            view.setBackgroundResource(R.drawable.border);
        } else {
            // Recycled rows may carry the border, so unselected rows are set transparent
            // explicitly.
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        if (this.controller.loadImages) {
            String str = "file://" + ((AlbumItem) this.albums.get(i)).path;
            this.controller.imageLoader.displayImage(str, imageView, this.controller.displayOptions, new AlbumImageListener(this));
        }
        textView.setText(((AlbumItem) this.albums.get(i)).name);
        return view;
    }
}
