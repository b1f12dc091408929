package net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery;

/**
 * When run, smooth-scrolls the controller's list to the position captured at construction.
 */
class ScrollToPositionRunnable implements Runnable {
	final int position;
	final GalleryController gallery;
	
	ScrollToPositionRunnable(GalleryController controller, int i) {
		gallery = controller;
		position = i;
	}
	
	@Override
	public void run() {
		gallery.listView.smoothScrollToPosition(position);
    }
}
