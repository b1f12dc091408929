/*
 * Handles clicks in the album list. When the controller is in album view, it marks the clicked
 * album as selected and opens that album's folder path.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery;

import android.view.View;
import android.widget.AdapterView;

class SelectItemClickListener implements AdapterView.OnItemClickListener {
	private final GalleryController gallery;
	
	SelectItemClickListener(GalleryController controller) {
		gallery = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Clicks are ignored unless albumView is true.
		if (gallery.albumView) {
			// Clearing the flag first means the adapter refresh caused by the selection does not
			// reload thumbnails.
			gallery.scrolling = false;
			gallery.selectPosition(position);
       	    // The position indexes gallery.albums directly, so the list must be bound to that same
       	    // list in the same order.
       	    gallery.selectAlbumPath( ( (AlbumItem)gallery.albums.get(position) ).path );
		}
	}

}
