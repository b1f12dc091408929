/*
 * Binds a list of AlbumItem objects to rows that show each album's thumbnail and name, and draws a
 * border around the selected album. GalleryController supplies the image loader, the display
 * options and the scrolling flag that decides whether thumbnails are requested.
 * GalleryScrollListener sets that flag and SelectItemClickListener clears it.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.zaltanix.waterfallframes.R;

public class AlbumAdapter extends BaseAdapter {

    ArrayList albums;
    LayoutInflater inflater;
    Context context;
    final GalleryController gallery;
    
    public AlbumAdapter(GalleryController controller, Context context, ArrayList<AlbumItem> albums) {
        super();
        gallery = controller;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.albums = new ArrayList();
        // The adapter keeps the caller's list itself, so later changes to that list show in
        // getCount and getView.
        this.albums = albums;
    }
    public AlbumItem getAlbumItem(int position)
    {
        return (AlbumItem) albums.get(position);
    }
	
	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
			return getAlbumItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id changes when the list order changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, so every view state below is set again on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_album_item_cp, null);
		}
		LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.linearlayoutMain);
		ImageView iv = (ImageView) convertView.findViewById(R.id.imageView1);
		TextView title = (TextView) convertView.findViewById(R.id.albumName);
		// The background is set in both branches so that a recycled row never keeps an earlier
		// row's border.
		if ( ((AlbumItem) albums.get(position)).isSelected() )
			ll.setBackgroundResource(R.drawable.border);
		else
			ll.setBackgroundColor(Color.TRANSPARENT);
		// Thumbnails are requested only while gallery.scrolling is true. After an album click sets
		// it false, rebinding rows leaves their current images and makes no new loads until the
		// next scroll state change.
		if (gallery.scrolling) {
			gallery.imageLoader.displayImage(
					"file://" + ((AlbumItem) albums.get(position)).imagePath,
					iv, gallery.displayOptions, new AlbumImageListener(this));
		}
		title.setText( ( (AlbumItem) albums.get(position)).albumName );
		return convertView;
	}

}
