/*
 * Shared constants and mutable static state for the cut and paste screens: the Cut and Output
 * folders under external storage, the effect icons and labels, the trimmed-file suffix and the
 * last cut and output bitmaps.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

import net.zaltanix.waterfallframes.R;

public class CutPasteConstants {
    public static final String cutDirectory = (Environment.getExternalStorageDirectory() + File.separator + "photostudio" + File.separator + "PhotoCutPaste" + File.separator + "Cut");
    /**
     * EffectListPopulator pairs icons[i] with names[i], so these two arrays must keep the same
     * length and order.
     */
    public static final int[] effectIcons = new int[]{R.drawable.effect_flipvertical_normal, R.drawable.effect_fliphorizontal_normal, R.drawable.effect_blackandwhite_normal, R.drawable.effect_oldphoto_normal, R.drawable.effect_sepia_normal, R.drawable.effect_orignal_normal};
    public static String[] effectNames = new String[]{"Flip Vertical", "Flip Horizontal", "Black and White", "Old Photo", "Sepia", "Original"};
    /**
     * These are static, so the bitmaps outlive any one activity until they are reassigned.
     */
    public static Bitmap lastCutBitmap = null;
    public static Bitmap lastOutputBitmap = null;
    public static final String outputDirectory = (Environment.getExternalStorageDirectory() + File.separator + "photostudio" + File.separator + "PhotoCutPaste" + File.separator + "Output");
    public static String trimmedSuffix = "_trimmed";
}
