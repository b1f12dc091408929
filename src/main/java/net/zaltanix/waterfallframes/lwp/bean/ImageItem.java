/*
 * Holds the image URI for one page of WallpaperPagerAdapter.
 */
package net.zaltanix.waterfallframes.lwp.bean;

public class ImageItem {

	private String imageUri;

	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}
}
