/*
 * Runnable that, when run, smoothly scrolls the controller's horizontal list to the fixed position
 * given at construction, so the scroll can be posted and carried out later.
 */
package net.zaltanix.waterfallframes.multiImagePicker;

class DelayedScrollRunnable implements Runnable {
    final MultiImagePickerController controller;
    final int position;

    DelayedScrollRunnable(MultiImagePickerController controller, int position) {
        this.controller = controller;
        this.position = position;
    }

    public void run() {
        this.controller.hListView.smoothScrollToPosition(this.position);
    }
}
