/*
 * Decodes image files, reduced toward a target width and height given at construction. A
 * bounds-only first pass reads the file's size. calculateInSampleSize turns that size into an
 * integer sample factor. decodeSampledBitmap then decodes the file for real with that factor.
 * loadBitmap can then stretch the result to exactly the target size. The constructor picks a
 * photostudio folder on external storage, or the app cache directory, and creates it if it is
 * missing.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class BitmapLoader {
    public static HashMap cache;
    private File cacheDir;
    private int viewHeight;
    private int viewWidth;

    static {
        cache = new HashMap();
    }

    public BitmapLoader(Context context, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        // Without external storage, the app's cache directory is used instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            this.cacheDir = new File(Environment.getExternalStorageDirectory(), "photostudio");
        } else {
            this.cacheDir = context.getCacheDir();
        }
        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
    }

    /**
     * Example: a 4000x3000 image with a 1000x500 request. Width exceeds height, so the factor is
     * round(3000/500) = 6. Then 12,000,000/36 is about 333,333, which is no more than 1,000,000,
     * so 6 is kept. If the rounded ratio is 0, the float division gives infinity and the loop
     * raises the factor to 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int sampleSize = 1;
        if (outHeight > reqHeight || outWidth > reqWidth) {
            if (outWidth > outHeight) {
                sampleSize = Math.round((float) outHeight / reqHeight);
            } else {
                sampleSize = Math.round((float) outWidth / reqWidth);
            }
            float totalPixels = outHeight * outWidth;
            float maxPixels = reqWidth * reqHeight * 2;
            // Grow the sample size until the decoded image fits in twice the requested area
            while (totalPixels / (sampleSize * sampleSize) > maxPixels) {
                sampleSize++;
            }
        }
        return sampleSize;
    }

    /**
     * On OutOfMemoryError the input bitmap is returned unscaled, so a caller cannot rely on
     * getting the requested size.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        try {
            return Bitmap.createScaledBitmap(bitmap, width, height, filter);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    public static Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight. If the file cannot be opened, both
        // stay 0 and the sample size comes out 1.
        options.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(file)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // A 16 KB scratch buffer for the decoder.
        options.inTempStorage = new byte[16384];
        options.inJustDecodeBounds = false;
        // A new stream is needed because the bounds pass consumed the first one. An unopenable
        // file returns null.
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e2) {
            return null;
        }
    }

    /**
     * keepDecodedSize true returns the sampled decode unchanged. False stretches it to exactly
     * viewWidth x viewHeight, ignoring aspect ratio. A missing file or a failed decode gives null,
     * and an exception while scaling returns the unscaled decode.
     */
    public Bitmap loadBitmap(String path, boolean keepDecodedSize) {
        File file = new File(path);
        Bitmap bitmap = null;
        if (file.exists()) {
            try {
                bitmap = decodeSampledBitmap(file, this.viewWidth, this.viewHeight);
                return !keepDecodedSize ? scaleBitmap(bitmap, this.viewWidth, this.viewHeight, true) : bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
