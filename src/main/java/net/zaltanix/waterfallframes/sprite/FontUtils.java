package net.zaltanix.waterfallframes.sprite;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Fonts for text items: the app's own font, the fonts of the device by name, and a typeface for a
 * path that is either an asset ("fonts/...") or a font file.
 */
public class FontUtils {
	public static final String DEFAULT_FONT = "fonts/AlexBrush-Regular.ttf";
	private static final String[] FONT_DIRS = { "/system/fonts", "/system/font", "/data/fonts" };

	public static Typeface getDefaultTypeface(Context context) {
		Typeface t = getTypeface(context, DEFAULT_FONT);
		return t != null ? t : Typeface.DEFAULT;
	}

	/** Name (read from the font's name table) to path of each TrueType font on the device. */
	public static HashMap getFontMap() {
		HashMap fonts = new HashMap();
		FontNameReader reader = new FontNameReader();
		for (String dir : FONT_DIRS) {
			File[] files = new File(dir).listFiles();
			if (files == null)
				continue;
			for (File f : files) {
				String name = reader.readFontName(f.getAbsolutePath());
				if (name != null)
					fonts.put(name, f.getAbsolutePath());
			}
		}
		return fonts;
	}

	/** Null when the path is empty or no font loads from it. */
	public static Typeface getTypeface(Context context, String path) {
		if (TextUtils.isEmpty(path))
			return null;
		try {
			if (new File(path).isFile())
				return Typeface.createFromFile(path);
			return Typeface.createFromAsset(context.getAssets(), path);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
