/*
 * Holds one album entry: its display name, folder path, thumbnail path and selection flag.
 * AlbumAdapter reads these fields to draw rows, and SelectItemClickListener reads path.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery;

public class AlbumItem {

	String albumName;
	public String path;
	String imagePath;
	private boolean selected;
	final GalleryController gallery;
	
	public AlbumItem(GalleryController controller) {
		gallery = controller;
	}


	public String getAlbumName() {
		return albumName;
	}


	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}


	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	public boolean isSelected() {
		return selected;
	}
}
