/*
 * Orders AlbumItem objects by album name, ignoring case, for sorting album lists.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery;

import java.util.Comparator;

class AlbumNameComparator implements Comparator {
	final GalleryController gallery;
	
	AlbumNameComparator(GalleryController controller) {
		gallery = controller;
	}

    public int compareNames(AlbumItem s1, AlbumItem s2)
    {
        // For example, "beach" sorts before "Camera". If either album name is null, this call
        // throws NullPointerException.
        return s1.getAlbumName().compareToIgnoreCase(s2.getAlbumName());
    }

    @Override
	public int compare(Object n1, Object n2) {
      return compareNames( (AlbumItem)n1, (AlbumItem)n2 );
    }

}
