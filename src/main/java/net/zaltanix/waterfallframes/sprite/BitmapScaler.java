/*
 * Resizes a bitmap to a target size in one of two ways. CROP cuts a centred source region with the
 * target's aspect ratio and fills the whole target, while FIT keeps the whole source and shrinks
 * the output to keep its aspect ratio. scaleBitmap takes the source region from computeCropRect
 * and the output size from computeFitRect, and each of these departs from full size only in its
 * own mode.
 */
package net.zaltanix.waterfallframes.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Simple bitmap scaling utility with crop/fit modes.
 */
public class BitmapScaler {

    public static Bitmap scaleBitmap(Bitmap source, int targetW, int targetH, ScaleMode mode) {
        Rect src = computeCropRect(source.getWidth(), source.getHeight(), targetW, targetH, mode);
        Rect dst = computeFitRect(source.getWidth(), source.getHeight(), targetW, targetH, mode);

        Bitmap result = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, src, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Example: a 400x200 source for a 100x100 target is wider than the target ratio, so the crop
     * width is 200*1 = 200 and the rect spans 100..300 across the full height.
     */
    public static Rect computeCropRect(int srcW, int srcH, int tgtW, int tgtH, ScaleMode mode) {
        if (mode == ScaleMode.CROP) {
            float targetRatio = (float) tgtW / tgtH;
            float srcRatio = (float) srcW / srcH;
            if (srcRatio > targetRatio) {
                int cx = (int) (srcH * targetRatio);
                int left = (srcW - cx) / 2;
                return new Rect(left, 0, left + cx, srcH);
            } else {
                int cy = (int) (srcW / targetRatio);
                int top = (srcH - cy) / 2;
                return new Rect(0, top, srcW, top + cy);
            }
        }
        return new Rect(0, 0, srcW, srcH);
    }

    /**
     * Example: the same 400x200 source fitted into 100x100 has ratio 2, above 1, so the width
     * stays 100 and the height is 100/2 = 50.
     */
    public static Rect computeFitRect(int srcW, int srcH, int tgtW, int tgtH, ScaleMode mode) {
        if (mode == ScaleMode.FIT) {
            float srcRatio = (float) srcW / srcH;
            float tgtRatio = (float) tgtW / tgtH;
            if (srcRatio > tgtRatio) {
                return new Rect(0, 0, tgtW, (int) (tgtW / srcRatio));
            } else {
                return new Rect(0, 0, (int) (tgtH * srcRatio), tgtH);
            }
        }
        return new Rect(0, 0, tgtW, tgtH);
    }
}
