/*
 * Picks a cache directory, a LazyList folder on external storage when that is mounted and the
 * app's own cache directory otherwise, and creates it if absent; the chosen directory is kept in a
 * private field.
 */
package net.zaltanix.waterfallframes.flickr;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {

    private File cacheDirectory;

    public FileCache(Context context) {
        //Find the dir to save cached images
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            cacheDirectory = new File(android.os.Environment.getExternalStorageDirectory(), "LazyList");
        } else {
            cacheDirectory = context.getCacheDir();
        }
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
    }
}
