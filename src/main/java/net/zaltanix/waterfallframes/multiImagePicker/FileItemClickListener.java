/*
 * Handles taps on the photo grid by looking up the tapped photo's path in the controller's path
 * list and either toggling it in the selection or returning it straight away.
 */
package net.zaltanix.waterfallframes.multiImagePicker;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

class FileItemClickListener implements AdapterView.OnItemClickListener {
    final MultiImagePickerController controller;
    final Context context;

    FileItemClickListener(MultiImagePickerController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes photoPaths, so the grid must be showing that same list in the same
        // order.
        String path = (String) this.controller.photoPaths.get(position);
        // In multi-select mode the counter is refreshed from the selected strip's size after the
        // toggle. In single-select mode the path is returned at once and the picker closes.
        if (this.controller.multiSelect) {
            MultiImagePickerController.togglePhoto(this.controller, path);
            ((MultiSelection_GalleryActivity) this.context).showSelectedCount(this.controller.selectedAdapter.getCount());
            return;
        }
        ((MultiSelection_GalleryActivity) this.context).returnSelectedImage(path);
    }
}
