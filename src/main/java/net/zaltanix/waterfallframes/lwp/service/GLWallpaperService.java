/*
 * A wallpaper service that gives each wallpaper instance a new GLEngine. When the device
 * orientation switches, it updates the shared DrawableRegistry.rotation and reloads the
 * wallpapers.
 */
package net.zaltanix.waterfallframes.lwp.service;

import android.content.res.Configuration;
import android.service.wallpaper.WallpaperService;

import net.zaltanix.waterfallframes.lwp.bean.DrawableRegistry;
import net.zaltanix.waterfallframes.sprite.WallpaperLoader;

public class GLWallpaperService extends WallpaperService {

	/**
	 * Starts as portrait, so a first portrait configuration triggers no reload.
	 */
	private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reloads only on a real switch; repeated changes with the same orientation, and any
		// orientation other than landscape or portrait, leave everything unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				&& currentOrientation != Configuration.ORIENTATION_LANDSCAPE) {
			DrawableRegistry.rotation = 270;
			WallpaperLoader.loadWallpapers(this);
			currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
				&& currentOrientation != Configuration.ORIENTATION_PORTRAIT) {
			DrawableRegistry.rotation = 0;
			WallpaperLoader.loadWallpapers(this);
			currentOrientation = Configuration.ORIENTATION_PORTRAIT;
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Engine onCreateEngine() {
		return new GLEngine(this);
	}

}
