/*
 * Scroll listener that re-enables thumbnail loading by setting the controller's shared loadImages
 * flag on every scroll state change. Position updates in onScroll are ignored.
 */
package net.zaltanix.waterfallframes.multiImagePicker;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
    final MultiImagePickerController controller;

    ScrollStateListener(MultiImagePickerController controller) {
        this.controller = controller;
    }

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        this.controller.loadImages = true;
    }
}
