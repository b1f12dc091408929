/*
 * Wraps a smooth scroll of the controller's listView to a fixed position in a Runnable, so the
 * scroll can be run later.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery;

class ScrollToPositionRunnable implements Runnable {
	final int position;
	final GalleryController gallery;
	
	ScrollToPositionRunnable(GalleryController controller, int position) {
		gallery = controller;
		this.position = position;
	}
	
	@Override
	public void run() {
		gallery.listView.smoothScrollToPosition(position);
    }
}
