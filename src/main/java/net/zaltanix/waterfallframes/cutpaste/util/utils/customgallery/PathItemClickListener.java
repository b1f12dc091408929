package net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery;

import android.view.View;
import android.widget.AdapterView;

class PathItemClickListener implements AdapterView.OnItemClickListener {
	private final GalleryController gallery;
	
	PathItemClickListener(GalleryController controller) {
		gallery = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Position indexes gallery.photoPaths directly, so this list must be bound to exactly
		// that list.
		String path = (String)gallery.photoPaths.get(position);
		gallery.pathListener.onPathSelected(path);
	}

}
