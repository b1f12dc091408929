/*
 * Handles a tap on a gallery item: it clears the adapter's image loader cache, then opens
 * AdvancedImageDisplayScreen with the chosen item's path as "imgPath".
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final EditGalleryActivity activity;

    GalleryItemClickListener(EditGalleryActivity editGalleryActivity) {
        activity = editGalleryActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Log.v("KM", "selected :" + position);

        // The cache clear is skipped when the adapter has no loader.
        if (activity.adapter.imageLoader != null) {
            activity.adapter.imageLoader.clearCache();
        }

        Intent in = new Intent(activity, AdvancedImageDisplayScreen.class);
        // The position indexes galleryItems directly, so that list must be in adapter order.
        in.putExtra("imgPath", ((GalleryItem) activity.galleryItems.get(position)).getPath());
        activity.startActivity(in);

    }

}
