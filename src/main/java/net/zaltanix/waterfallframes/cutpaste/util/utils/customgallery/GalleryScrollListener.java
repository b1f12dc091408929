/*
 * Turns on thumbnail loading for AlbumAdapter whenever the list's scroll state changes.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery;

import android.widget.AbsListView;

class GalleryScrollListener implements AbsListView.OnScrollListener {
    private final GalleryController gallery;
    
    GalleryScrollListener(GalleryController controller) {
        gallery = controller;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Every state change sets the flag, including a change back to idle, so it stays true
        // until an album click clears it.
        gallery.scrolling = true;
    }
}
