/*
 * Click handler for one thumbnail in the selected strip. It holds the row position captured when
 * the row was bound and asks the controller to remove the photo at that position.
 */
package net.zaltanix.waterfallframes.multiImagePicker;

import android.view.View;

class SelectedPhotoClickListener implements View.OnClickListener {
    final SelectedPhotoAdapter adapter;
    final int position;

    SelectedPhotoClickListener(SelectedPhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        MultiImagePickerController.removeSelectedPhoto(this.adapter.controller, this.position);
    }
}
