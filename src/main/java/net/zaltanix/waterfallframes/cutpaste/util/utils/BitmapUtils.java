/*
 * Turns a bitmap or an image file into a bitmap sized for display. fitBitmap and centerBitmap each
 * draw the source onto a new ARGB_8888 bitmap of exactly width x height and then recycle the
 * source, so callers must not use the bitmap they passed in afterwards. decodeSampledFile halves
 * the decode when the file is larger than the screen.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import java.io.FileInputStream;
import java.io.IOException;

public class BitmapUtils {
    public static Bitmap fitBitmap(Bitmap bitmap, int width, int height) {
        RectF rectF = new RectF(0.0F, 0.0F, (float) bitmap.getWidth(), (float) bitmap.getHeight());
        RectF rectF2 = new RectF(0.0F, 0.0F, (float) width, (float) height);
        Matrix matrix = new Matrix();
        // CENTER keeps the aspect ratio and scales the whole image to fit, centred. For example,
        // 200x100 into 100x100 scales by 0.5 to 100x50, drawn from y 25 to 75, and the rest stays
        // transparent.
        matrix.setRectToRect(rectF, rectF2, Matrix.ScaleToFit.CENTER);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(createBitmap).drawBitmap(bitmap, matrix, null);
        if (bitmap != null) {
            bitmap.recycle();
        }
        return createBitmap;
    }

    public static Bitmap decodeSampledFile(String path, DisplayMetrics displayMetrics) {
        // Two streams on the same path: the first is consumed by the bounds pass and the second
        // feeds the real decode. Both close on exit, and an unopenable file returns null.
        try (FileInputStream fileInputStream = new FileInputStream(path);
             FileInputStream decodeStream = new FileInputStream(path)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fileInputStream, null, options);
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // Only a factor of 2 is ever applied, whatever the excess. A 4000x3000 file on a
            // 1080x1920 screen still decodes at 2000x1500.
            if (options.outHeight > displayMetrics.heightPixels || options.outWidth > displayMetrics.widthPixels) {
                decodeOptions.inSampleSize = 2;
            }
            return BitmapFactory.decodeStream(decodeStream, null, decodeOptions);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap centerBitmap(Bitmap bitmap, int width, int height) {
        RectF rectF = new RectF(0.0F, 0.0F, (float) bitmap.getWidth(), (float) bitmap.getHeight());
        RectF rectF2 = new RectF(0.0F, 0.0F, (float) width, (float) height);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // A source that fits is drawn at its own size and centred, never enlarged. For a rect at
        // the origin, centerX and centerY are half its width and height, so 40x20 in 100x100 lands
        // at 30,40 to 70,60.
        if (rectF2.contains(rectF)) {
            rectF.set(rectF2.centerX() - rectF.centerX(), rectF2.centerY() - rectF.centerY(), rectF2.centerX() + rectF.centerX(), rectF2.centerY() + rectF.centerY());
            canvas.drawBitmap(bitmap, null, rectF, null);
        } else {
            Matrix matrix = new Matrix();
            matrix.setRectToRect(rectF, rectF2, Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(bitmap, matrix, null);
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        return createBitmap;
    }
}
