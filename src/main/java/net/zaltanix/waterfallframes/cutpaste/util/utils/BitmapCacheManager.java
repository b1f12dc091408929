/*
 * Stores, fetches, removes and clears bitmaps by string key through one BitmapMemoryCache, so
 * every caller of the same manager sees the same entries. The constructor also builds a file
 * cache, a five-thread pool, a weak-keyed map and a Handler, but the four methods here reach only
 * the memory cache.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.flickr.BitmapMemoryCache;
import net.zaltanix.waterfallframes.flickr.FileCache;

/**
 * Path-keyed facade over BitmapMemoryCache, used by BitmapHistory for its undo and redo bitmaps.
 */
public class BitmapCacheManager {
    FileCache diskCache;
    ExecutorService executor;
    BitmapMemoryCache imageCache;
    final int placeholderId;
    private Map weakRefs;
    Handler mainHandler;

    public BitmapCacheManager(Context context) {
        this.imageCache = new BitmapMemoryCache();
        // Collections.synchronizedMap makes each access to the WeakHashMap take a lock, and the
        // weak keys let entries go once nothing else holds the key.
        this.weakRefs = Collections.synchronizedMap(new WeakHashMap());
        this.placeholderId = R.drawable.ic_launcher;
        // The no-argument Handler binds to the constructing thread's Looper, so the manager must
        // be built on a thread that has one, such as the UI thread.
        this.mainHandler = new Handler();
        this.diskCache = new FileCache(context);
        this.executor = Executors.newFixedThreadPool(5);
    }

    public void clearCache() {
        this.imageCache.clear();
    }

    public void removeFromCache(String key) {
        this.imageCache.remove(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        this.imageCache.put(key, bitmap);
    }

    public Bitmap getBitmap(String key) {
        return this.imageCache.get(key);
    }
}
