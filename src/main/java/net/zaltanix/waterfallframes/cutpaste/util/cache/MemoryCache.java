package net.zaltanix.waterfallframes.cutpaste.util.cache;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmaps by key, kept in memory until removed or cleared.
 */
public class MemoryCache {
    private Map cache = Collections.synchronizedMap(new LinkedHashMap(10, 1.5f, true));

    public Bitmap get(String id) {
        return (Bitmap) cache.get(id);
    }

    public void put(String id, Bitmap bitmap) {
        cache.put(id, bitmap);
    }

    public void remove(String id) {
        cache.remove(id);
    }

    public void clear() {
        cache.clear();
    }
}
