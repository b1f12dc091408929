/*
 * Fills the static wallpapers list with bitmaps for the background chosen in the
 * "background_wallpaper" preference, which defaults to 1. Each call replaces the list and stores
 * the preferences, the preference value, a WallpaperDownloader and the display size in static
 * fields. Files for types 1 to 5 come from WallpaperDownloader.getWallpaperFiles, whose third
 * argument is set from DrawableRegistry.rotation. BitmapUtils.decodeSampledBitmap decodes each
 * file down toward the display size. When no file array comes back, a bundled default image
 * cropped to 800x480 or 480x800 is used instead.
 */
package net.zaltanix.waterfallframes.sprite;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.lwp.bean.DrawableRegistry;
import net.zaltanix.waterfallframes.lwp.callback.WallpaperDownloader;

public class WallpaperLoader {
	public static ArrayList wallpapers;
	private static SharedPreferences prefs;
	private static int backgroundType;
	private static WallpaperDownloader loader;
	private static int screenWidth;
	private static int screenHeight;

	public WallpaperLoader() {}

	public static void loadWallpapers(Context context) {
		WallpaperLoader.prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		WallpaperLoader.backgroundType = WallpaperLoader.prefs.getInt("background_wallpaper", 1);
		WallpaperLoader.wallpapers = new ArrayList();
		WallpaperLoader.loader = new WallpaperDownloader();
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WallpaperLoader.screenHeight = display.getHeight();
		WallpaperLoader.screenWidth = display.getWidth();
		File[] files = null;

		// A rotation other than 0 or 180 passes false, and 0 or 180 passes true; a preference
		// outside 1 to 5 leaves files null and falls through to the default image.
		if (DrawableRegistry.rotation != 0 && DrawableRegistry.rotation != 180) {
			switch (WallpaperLoader.backgroundType) {
				case 1:
					files = WallpaperLoader.loader.getWallpaperFiles(context, 1, false);
					break;

				case 2:
					files = WallpaperLoader.loader.getWallpaperFiles(context, 2, false);
					break;

				case 3:
					files = WallpaperLoader.loader.getWallpaperFiles(context, 3, false);
					break;

				case 4:
					files = WallpaperLoader.loader.getWallpaperFiles(context, 4, false);
					break;

				case 5:
					files = WallpaperLoader.loader.getWallpaperFiles(context, 5, false);
			}
		} else {
			switch (WallpaperLoader.backgroundType) {
				case 1:
					files = WallpaperLoader.loader.getWallpaperFiles(context, 1, true);
					break;

				case 2:
					files = WallpaperLoader.loader.getWallpaperFiles(context, 2, true);
					break;

				case 3:
					files = WallpaperLoader.loader.getWallpaperFiles(context, 3, true);
					break;

				case 4:
					files = WallpaperLoader.loader.getWallpaperFiles(context, 4, true);
					break;

				case 5:
					files = WallpaperLoader.loader.getWallpaperFiles(context, 5, true);
			}
		}

		if (files != null) {
			for (int i = 0; i < files.length; ++i) {
				Bitmap bmp;

				try {
					// A path is given, so decodeSampledBitmap ignores the null Uri and the
					// content-URI flag.
					bmp = BitmapUtils.decodeSampledBitmap(context, WallpaperLoader.screenWidth, WallpaperLoader.screenHeight, true, null,
						files[i].getPath());
				} catch (OutOfMemoryError e) {
					Toast.makeText(context, "Please Check Disk Space.", Toast.LENGTH_LONG).show();
					return;
				} catch (Exception e) {
					return;
				}

				WallpaperLoader.wallpapers.add(bmp);
			}
		} else {
			if (WallpaperLoader.wallpapers != null && WallpaperLoader.wallpapers.size() > 0) {
				WallpaperLoader.wallpapers.clear();
			}

			// Only the static copy is reset to 1; the stored preference is left as it was.
			if (WallpaperLoader.backgroundType > 1) {
				WallpaperLoader.backgroundType = 1;
			}

			Bitmap bmp;

			// The default image matches the orientation test above: 800x480 when rotated, 480x800
			// otherwise, cropped by BitmapScaler.
			if (DrawableRegistry.rotation != 0 && DrawableRegistry.rotation != 180) {
				bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_default_landscape), 800, 480,
					ScaleMode.CROP);
			} else {
				bmp = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_default), 480, 800,
					ScaleMode.CROP);
			}

			WallpaperLoader.wallpapers.add(bmp);
		}
	}
}
