/*
 * Reads and writes the text screen's three saved choices in the app's default SharedPreferences,
 * each under its own key. When nothing has been saved yet, reads fall back to font 0, a white fill
 * and a green shadow.
 */
package net.zaltanix.waterfallframes.text;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * The text screen's saved choices: font (index in its sorted font list), fill and shadow colours.
 * The fill colour is the "color_2" that TextArtActivity_New starts the preview with.
 */
public class PreferenceHelper {
    private static final String FONT_INDEX = "text_font_index";
    private static final String FILL_COLOR = "color_2";
    private static final String SHADOW_COLOR = "text_shadow_color";

    public static int getFontIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(FONT_INDEX, 0);
    }

    public static void setFontIndex(Context context, int index) {
        // apply() returns before the write reaches disk, but later reads in this process already
        // see the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(FONT_INDEX, index).apply();
    }

    public static int getFillColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(FILL_COLOR, Color.WHITE);
    }

    public static void setFillColor(Context context, int color) {
        // Written on every fill colour choice, whether it comes from the colour grid, the quick
        // palette or the picker.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(FILL_COLOR, color).apply();
    }

    public static int getShadowColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(SHADOW_COLOR, Color.GREEN);
    }

    public static void setShadowColor(Context context, int color) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(SHADOW_COLOR, color).apply();
    }
}
