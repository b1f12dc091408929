package net.zaltanix.waterfallframes.multiImagePicker;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MultiImagePickerController controller;

    ItemClickListener(MultiImagePickerController controller) {
        this.controller = controller;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Album taps act only once the album list is shown (filmStrip); before that they do nothing.
        if (this.controller.filmStrip) {
            MultiImagePickerController.openAlbum(this.controller, i);
            MultiImagePickerController.loadAlbumPhotos(this.controller, ((AlbumItem) this.controller.albums.get(i)).folderKey);
            // Cleared after the album load. AlbumAdapter then skips thumbnail loads for recycled
            // rows until a scroll or a new row sets it again.
            this.controller.loadImages = false;
        }
    }
}
