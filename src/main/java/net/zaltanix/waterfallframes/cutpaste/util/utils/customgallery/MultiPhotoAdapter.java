/*
 * Binds photo thumbnails to grid rows, reading paths from the controller's photoPaths list. It
 * keeps a position-to-checked map that CheckStateListener fills, and every bind requests the image
 * from the shared loader.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;

import java.util.ArrayList;

import net.zaltanix.waterfallframes.R;

public class MultiPhotoAdapter extends BaseAdapter {

    ArrayList photoPaths;
    LayoutInflater inflater;
    Context context;
    /**
     * Keys are the integer tags set on the checkboxes, and values are their latest checked state.
     * Positions that were never toggled are missing from the map.
     */
    SparseBooleanArray checkedStates;
    final GalleryController gallery;
    
    public MultiPhotoAdapter(GalleryController controller, Context context, ArrayList<String> photoPaths) {
        super();
        gallery = controller;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        checkedStates = new SparseBooleanArray();
        this.photoPaths = new ArrayList();
        this.photoPaths = photoPaths;
    }

	@Override
	public int getCount() {
		// The count comes from gallery.photoPaths, so it must be the same list that getView and
		// the click listener index.
		return gallery.photoPaths.size();
	}

	@Override
	public Object getItem(int position) {
		// Callers have to look up the path in gallery.photoPaths themselves, because no item
		// object is returned here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * One listener instance is shared by all rows; the button tag tells which position changed.
	 */
	CompoundButton.OnCheckedChangeListener checkListener = new CheckStateListener(this);
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_multiphoto_item_cp, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.imageView1);
		// Unlike the album rows, the image is requested on every bind, whether or not the list is
		// scrolling.
		gallery.imageLoader.displayImage(
				"file://" + gallery.photoPaths.get(position),
				iv, gallery.displayOptions, new MultiPhotoImageListener(this));
		return convertView;
	}
}
