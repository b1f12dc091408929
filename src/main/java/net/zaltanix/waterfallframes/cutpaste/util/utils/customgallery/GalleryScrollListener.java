package net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery;

import android.widget.AbsListView;

/**
 * Every scroll state change, including a return to idle, turns scrolling back on, so AlbumAdapter
 * loads thumbnails again.
 */
class GalleryScrollListener implements AbsListView.OnScrollListener {
    private final GalleryController gallery;
    
    GalleryScrollListener(GalleryController controller) {
        gallery = controller;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        gallery.scrolling = true;
    }
}
