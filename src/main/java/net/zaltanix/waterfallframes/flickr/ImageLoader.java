/*
 * Shows thumbnails in image views: a bitmap already in the memory cache is set at once, otherwise
 * the view gets the loading placeholder and a request is queued on a pool of five threads.
 * viewUrls remembers the latest URL asked for each view, so isImageViewReused can tell when a view
 * reused by the grid now wants a different image. The map is synchronized and holds its view keys
 * weakly.
 */
package net.zaltanix.waterfallframes.flickr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.zaltanix.waterfallframes.R;

public class ImageLoader {

    FileCache fileCache;
    ExecutorService executor;
    private Map viewUrls = Collections.synchronizedMap(new WeakHashMap());
    BitmapMemoryCache memoryCache = new BitmapMemoryCache();
    final int placeholderRes = R.drawable.loading_white;

    public ImageLoader(Context context) {
        fileCache = new FileCache(context);
        executor = Executors.newFixedThreadPool(5); //5 threads running
    }

    /**
     * Decodes with default options; any exception during decoding yields null.
     */
    private Bitmap decodeStream(InputStream is) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            bitmap = BitmapFactory.decodeStream(is, null, o);
        } catch (Exception e) {/*  ignore. */ }
        return bitmap;
    }

    /**
     * Fetches the URL with 30-second connect and read timeouts, following redirects; any failure,
     * including an HTTP error status or a body that does not decode, returns null after printing
     * the stack trace.
     */
    Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) (new URL(url).openConnection());
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            try {
                bitmap = decodeStream(is);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void queuePhoto(String url, ImageView imageView) {
        ImageRequest p = new ImageRequest(this, url, imageView);
        executor.submit(new BitmapLoader(this, p));
    }

    public void displayImage(String url, ImageView imageView) {
        // Recorded before the cache lookup, so any older request still pending for this view is
        // seen as stale.
        viewUrls.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setMinimumHeight(bitmap.getHeight());
            imageView.setMinimumWidth(bitmap.getWidth());
        } else {
            queuePhoto(url, imageView);
            imageView.setImageResource(R.drawable.loading_white);
        }
    }

    boolean isImageViewReused(ImageRequest photoToLoad) {
        String tag = (String) viewUrls.get(photoToLoad.imageView);
        // A view counts as reused when its latest URL is missing or different: a view asked for
        // URL A and then URL B answers true for A's request.
        return !(tag != null && tag.equals(photoToLoad.url));
    }

}
