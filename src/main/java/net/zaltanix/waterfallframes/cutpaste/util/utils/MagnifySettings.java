/*
 * Reads and writes two magnifier on/off flags and reads a colour, all kept in the private
 * shared-preferences file named by the app_name string. Both flags default to true when they were
 * never stored, and the colour defaults to white.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.content.Context;
import android.graphics.Color;

import net.zaltanix.waterfallframes.R;

public class MagnifySettings {

	public static void setCutMagnifyEnabled(Context ctx, boolean isEnable) {
		// commit writes synchronously, and its success result is ignored.
		ctx.getSharedPreferences(ctx.getString(R.string.app_name),
						Context.MODE_PRIVATE).edit()
						.putBoolean("cut magnify enable", isEnable).commit();
	}

	public static boolean isCutMagnifyEnabled(Context ctx) {
		return ctx
						.getSharedPreferences(ctx.getString(R.string.app_name),
										Context.MODE_PRIVATE).getBoolean(
										"cut magnify enable", true);
	}

	public static void setAdvEditMagnifyEnabled(Context ctx, boolean isEnable) {
		ctx.getSharedPreferences(ctx.getString(R.string.app_name),
						Context.MODE_PRIVATE).edit()
						.putBoolean("advance edit magnify enable", isEnable)
						.commit();
	}

	public static boolean isAdvEditMagnifyEnabled(Context ctx) {
		return ctx
						.getSharedPreferences(ctx.getString(R.string.app_name),
										Context.MODE_PRIVATE).getBoolean(
										"advance edit magnify enable", true);
	}
	
	/**
	 * Reads the "setColor" key; nothing in this class writes it.
	 */
	public static int getColor(Context ctx) {
		return ctx.getSharedPreferences(
				ctx.getString(R.string.app_name),
				Context.MODE_PRIVATE).getInt("setColor", Color.WHITE);
	}
}
