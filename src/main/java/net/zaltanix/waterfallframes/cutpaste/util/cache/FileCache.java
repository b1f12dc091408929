package net.zaltanix.waterfallframes.cutpaste.util.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folder for cached images: "photostudio/cache" on external storage when mounted, otherwise the
 * app's cache directory.
 */
public class FileCache {
    private File cacheDirectory;

    public FileCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDirectory = new File(Environment.getExternalStorageDirectory(), "photostudio/cache");
        } else {
            cacheDirectory = context.getCacheDir();
        }
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
    }
}
