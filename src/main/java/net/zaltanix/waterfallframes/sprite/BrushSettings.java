package net.zaltanix.waterfallframes.sprite;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import net.zaltanix.waterfallframes.R;

/**
 * The editors' brush and text settings, kept in the app's private preferences file (the one named
 * after app_name, which MagnifySettings reads too). What the add-text dialog saves here, the
 * editors read back when they place the text.
 */
public class BrushSettings {
	private static final String TEXT = "text";
	// MagnifySettings.getColor reads the text colour under this key.
	private static final String TEXT_COLOR = "setColor";
	private static final String TEXT_SIZE = "textSize";
	private static final String FONT_PATH = "fontPath";
	private static final String FONT_FACE = "fontFace";
	private static final String FONT_SIZE_POSITION = "fontSizePosition";
	private static final String FONT_FACE_POSITION = "fontFacePosition";
	private static final String FLAGS = "flags";
	private static final String BRUSH_SIZE = "brushSize";

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(ctx.getString(R.string.app_name), Context.MODE_PRIVATE);
	}

	public static String getText(Context ctx) {
		return prefs(ctx).getString(TEXT, "");
	}

	public static void setText(Context ctx, String text) {
		prefs(ctx).edit().putString(TEXT, text).commit();
	}

	public static int getTextColor(Context ctx) {
		return prefs(ctx).getInt(TEXT_COLOR, Color.WHITE);
	}

	public static void setTextColor(Context ctx, int color) {
		prefs(ctx).edit().putInt(TEXT_COLOR, color).commit();
	}

	/** The text size as the font size list writes it, e.g. "30". */
	public static String getTextSize(Context ctx) {
		return prefs(ctx).getString(TEXT_SIZE, "30");
	}

	public static void setTextSize(Context ctx, int size) {
		prefs(ctx).edit().putString(TEXT_SIZE, String.valueOf(size)).commit();
	}

	public static String getFontPath(Context ctx) {
		return prefs(ctx).getString(FONT_PATH, null);
	}

	public static void setFontPath(Context ctx, String path) {
		prefs(ctx).edit().putString(FONT_PATH, path).commit();
	}

	public static void setFontFace(Context ctx, String face) {
		prefs(ctx).edit().putString(FONT_FACE, face).commit();
	}

	public static int getFontSizePosition(Context ctx) {
		return prefs(ctx).getInt(FONT_SIZE_POSITION, 0);
	}

	public static void setFontSizePosition(Context ctx, int position) {
		prefs(ctx).edit().putInt(FONT_SIZE_POSITION, position).commit();
	}

	public static int getFontFacePosition(Context ctx) {
		return prefs(ctx).getInt(FONT_FACE_POSITION, 0);
	}

	public static void setFontFacePosition(Context ctx, int position) {
		prefs(ctx).edit().putInt(FONT_FACE_POSITION, position).commit();
	}

	/** The text item flags (shape / style) handed to a new TextItem. */
	public static int getFlags(Context ctx) {
		return prefs(ctx).getInt(FLAGS, 0);
	}

	public static void setFlags(Context ctx, int flags) {
		prefs(ctx).edit().putInt(FLAGS, flags).commit();
	}

	public static int getBrushSize(Context ctx) {
		return prefs(ctx).getInt(BRUSH_SIZE, 10);
	}

	public static void setBrushSize(Context ctx, int size) {
		prefs(ctx).edit().putInt(BRUSH_SIZE, size).commit();
	}
}
