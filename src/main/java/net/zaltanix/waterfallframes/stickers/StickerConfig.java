/*
 * Process-wide constants and caches shared by the sticker screens: the orientation extra key,
 * output directories, texture drawables, and the downloaded category and sticker lists, which live
 * as long as the class stays loaded.
 */
package net.zaltanix.waterfallframes.stickers;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import net.zaltanix.waterfallframes.R;

public class StickerConfig {

	public static final String EFFECTS_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+File.separator+"Effects";
	public static final String CUT_DIR = Environment.getExternalStorageDirectory() + File.separator+"appmaker"+File.separator + "PhotoBlendCollage" + File.separator+"Cut";
	public static int TEXTURE_IDS[]={R.drawable.texture_1,R.drawable.texture_2,R.drawable.texture_3,R.drawable.texture_4,R.drawable.texture_5,
		                       R.drawable.texture_6,R.drawable.texture_7,R.drawable.texture_8,R.drawable.texture_9,R.drawable.texture_10};
	public static String ORIENTATION_KEY="orientation";
	public static ArrayList categories;
	public static ArrayList selections;
	public static int REQUEST_CODE=111;
	static {

		// Both lists start empty rather than null, so the screens' emptiness checks decide whether
		// to download.
		categories = new ArrayList();
		selections = new ArrayList();
	}
}
