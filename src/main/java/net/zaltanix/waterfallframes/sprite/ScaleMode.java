/*
 * Scaling modes for BitmapScaler.scaleBitmap; WallpaperLoader uses CROP for its default image.
 */
package net.zaltanix.waterfallframes.sprite;

public enum ScaleMode {
	CROP,
	FIT
}
