package net.zaltanix.waterfallframes.cutpaste.holder;

import android.graphics.Bitmap;

/**
 * The bitmap the next advanced-edit effect starts from, shared by EditActivity and its effect
 * tasks.
 */
public class CurrentBitmapHolder {
    public static Bitmap currentBitmap = null;
}
