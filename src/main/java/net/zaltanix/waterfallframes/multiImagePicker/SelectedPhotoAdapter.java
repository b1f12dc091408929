/*
 * Adapter for the strip of chosen photos. It keeps the chosen paths in order, refuses additions
 * beyond the controller's maxCount with a toast, and shows each path's thumbnail. Tapping a
 * thumbnail hands its position to the controller for removal. DoneClickListener reads the same
 * photos list to build the picker's result.
 */
package net.zaltanix.waterfallframes.multiImagePicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import net.zaltanix.waterfallframes.R;

public class SelectedPhotoAdapter extends BaseAdapter {
    final MultiImagePickerController controller;
    Context context;
    LayoutInflater inflater;
    ArrayList photos;

    public SelectedPhotoAdapter(MultiImagePickerController controller, Context context, ArrayList photos) {
        this.controller = controller;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.photos = new ArrayList();
        // The caller's list is kept by reference rather than copied.
        this.photos = photos;
    }

    private void addPhoto(String str) {
        // Adds only while below the limit. With maxCount 3, a third path is accepted at size 2 and
        // a fourth is refused at size 3. Duplicate paths are not checked.
        if (this.controller.maxCount > this.photos.size()) {
            this.photos.add(str);
            notifyDataSetChanged();
            return;
        }
        Toast.makeText(this.context, "Maximum " + this.controller.maxCount + " photos can be selected.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Static entry point that lets other classes reach the private addPhoto.
     */
    static void addSelectedPhoto(SelectedPhotoAdapter adapter, String str) {
        adapter.addPhoto(str);
    }

    /**
     * Removes by index, so an out-of-range index throws IndexOutOfBoundsException.
     */
    final void removePhoto(int i) {
        this.photos.remove(i);
        notifyDataSetChanged();
    }

    public String getPhotoPath(int position) {
        return (String) this.photos.get(position);
    }

    public int getCount() {
        return this.photos.size();
    }

    public Object getItem(int i) {
        return getPhotoPath(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.grid_collage_test_item_1, null);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        this.controller.imageLoader.displayImage("file://" + this.photos.get(i), imageView, this.controller.displayOptions, new SelectedPhotoImageListener(this));
        // A fresh click listener holding the current position is bound on every call, so a reused
        // row removes its own entry.
        view.setOnClickListener(new SelectedPhotoClickListener(this, i));
        return view;
    }
}
