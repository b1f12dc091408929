/*
 * Grid adapter over the controller's photo paths. Each cell shows the photo's thumbnail and a
 * toggle button, and the adapter remembers which positions are checked. Each toggle carries its
 * row position as a tag. The shared MultiPhotoCheckListener reads that tag to record the new state
 * in checkedStates, and getView restores the state when a cell is reused. getSelectedItems maps
 * the checked positions back onto this adapter's own photos list.
 */
package net.zaltanix.waterfallframes.multiImagePicker;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import java.util.ArrayList;

import net.zaltanix.waterfallframes.R;

public class MultiPhotoAdapter extends BaseAdapter {
    final MultiImagePickerController controller;
    CompoundButton.OnCheckedChangeListener checkListener = new MultiPhotoCheckListener(this);
    Context context;
    LayoutInflater inflater;
    /**
     * Maps positions to checked state; a position that was never set reads as false.
     */
    SparseBooleanArray checkedStates;
    ArrayList photos;

    public MultiPhotoAdapter(MultiImagePickerController controller, Context context, ArrayList photos) {
        this.controller = controller;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.checkedStates = new SparseBooleanArray();
        this.photos = new ArrayList();
        // The caller's list is kept by reference rather than copied.
        this.photos = photos;
    }

    /**
     * Walks photos by index and keeps the entries whose position is checked. With three photos
     * checked at 0 and 2, the result is photos 0 and 2. Checked positions at or beyond the list
     * size are ignored.
     */
    public ArrayList getSelectedItems() {
        ArrayList selectedItems = new ArrayList();
        for (int i = 0; i < this.photos.size(); i++) {
            if (this.checkedStates.get(i)) {
                selectedItems.add(this.photos.get(i));
            }
        }
        return selectedItems;
    }

    public int getCount() {
        // The row count comes from the controller's photoPaths, not from photos.
        return this.controller.photoPaths.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.grid_collage_row_multiphoto_item, null);
        }
        ToggleButton toggleButton = (ToggleButton) view.findViewById(R.id.toggleButton1);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
        this.controller.imageLoader.displayImage("file://" + this.controller.photoPaths.get(position), imageView, this.controller.displayOptions, new MultiPhotoImageListener(this));
        // The tag must be set before setChecked. A reused cell already has the listener attached,
        // so setChecked fires it. With the old tag still in place, the restored state would be
        // written under the previous cell's position.
        toggleButton.setTag(position);
        toggleButton.setChecked(this.checkedStates.get(position));
        toggleButton.setOnCheckedChangeListener(this.checkListener);
        return view;
    }
}
