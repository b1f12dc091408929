/*
 * Runnable that, when run, smoothly scrolls the controller's horizontal list to the position
 * captured at construction, so a scroll can be queued and done later.
 */
package net.zaltanix.waterfallframes.multiImagePicker;

class DeferredScrollRunnable implements Runnable {
    final MultiImagePickerController controller;
    final int position;

    DeferredScrollRunnable(MultiImagePickerController controller, int position) {
        this.controller = controller;
        this.position = position;
    }

    public void run() {
        this.controller.hListView.smoothScrollToPosition(this.position);
    }
}
