/*
 * Translates image URI strings into drawable resource ids through fixed case-insensitive
 * comparisons. It also holds static fields that any class can read and write, which the wallpaper
 * service uses to share the current rotation.
 */
package net.zaltanix.waterfallframes.lwp.bean;

import net.zaltanix.waterfallframes.R;

public class DrawableRegistry {

	/**
	 * These are the same five URIs that getFairyFallsResId recognises, in the order of fairy_falls
	 * to fairy_falls5.
	 */
	public static final String[] imageUris = { 
		"drawable://2130837672",
		"drawable://2130837673",
		"drawable://2130837674",
		"drawable://2130837675", 
		"drawable://2130837676" };

	/**
	 * Any URI not listed returns 0, and a null argument throws NullPointerException.
	 */
	public static int getWaterfallResId(String imageUri) {
		if (imageUri.equalsIgnoreCase("drawable://2130837859")) {
			return R.drawable.waterfall0;
		} else if (imageUri.equalsIgnoreCase("drawable://2130837860")) {
			return R.drawable.waterfall1;
		} else if (imageUri.equalsIgnoreCase("drawable://2130837861")) {
			return R.drawable.waterfall2;
		} else if (imageUri.equalsIgnoreCase("drawable://2130837862")) {
			return R.drawable.waterfall3;
		} else if (imageUri.equalsIgnoreCase("drawable://2130837863")) {
			return R.drawable.waterfall4;
		}
		return 0;
	}

	/**
	 * CustomPagerForLiveWallpaper passes the result straight to BitmapFactory.decodeResource.
	 */
	public static int getFairyFallsResId(String imageUri) {
		if (imageUri.equalsIgnoreCase("drawable://2130837672")) {
			return R.drawable.fairy_falls;
		} else if (imageUri.equalsIgnoreCase("drawable://2130837673")) {
			return R.drawable.fairy_falls2;
		} else if (imageUri.equalsIgnoreCase("drawable://2130837674")) {
			return R.drawable.fairy_falls3;
		} else if (imageUri.equalsIgnoreCase("drawable://2130837675")) {
			return R.drawable.fairy_falls4;
		} else if (imageUri.equalsIgnoreCase("drawable://2130837676")) {
			return R.drawable.fairy_falls5;
		}
		return 0;
	}

	/**
	 * The default is false until some code sets it.
	 */
	public static boolean enabled;

	/**
	 * GLWallpaperService sets this to 270 in landscape and 0 in portrait.
	 */
	public static int rotation = 0;
}
