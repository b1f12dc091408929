/*
 * Shows image files as thumbnails. displayImage first looks the path up in the memory cache. On a
 * miss it decodes a bitmap from the file, sampled to the width and height given to the
 * constructor, and caches it. When decoding gives nothing it shows the loader drawable instead.
 * The context passed to the constructor is not kept.
 */
package net.zaltanix.waterfallframes.cutpaste.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.cutpaste.util.utils.BitmapLoader;
import net.zaltanix.waterfallframes.flickr.BitmapMemoryCache;

/**
 * Shows local image files as thumbnails sampled to about width x height, cached in memory by
 * path.
 */
public class ImageLoader {
    private BitmapMemoryCache memoryCache = new BitmapMemoryCache();
    private int width;
    private int height;

    public ImageLoader(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void displayImage(String path, ImageView imageView) {
        Bitmap bitmap = memoryCache.get(path);
        // A failed decode is not cached, so the next call for that path reads the file again.
        if (bitmap == null) {
            bitmap = BitmapLoader.decodeSampledBitmap(new File(path), width, height);
            if (bitmap != null) {
                memoryCache.put(path, bitmap);
            }
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.loader);
        }
    }

    public void clearCache() {
        memoryCache.clear();
    }
}
