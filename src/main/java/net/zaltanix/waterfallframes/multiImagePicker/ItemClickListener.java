package net.zaltanix.waterfallframes.multiImagePicker;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MultiImagePickerController controller;

    ItemClickListener(MultiImagePickerController controller) {
        this.controller = controller;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Album taps act only once the album list is shown (albumView); before that they do nothing.
        if (this.controller.albumView) {
            MultiImagePickerController.openAlbum(this.controller, position);
            MultiImagePickerController.loadAlbumPhotos(this.controller, ((AlbumItem) this.controller.albums.get(position)).folderKey);
            // Cleared after the album load. AlbumAdapter then skips thumbnail loads for recycled
            // rows until a scroll or a new row sets it again.
            this.controller.loadImages = false;
        }
    }
}
