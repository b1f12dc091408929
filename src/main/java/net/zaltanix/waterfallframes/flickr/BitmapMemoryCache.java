package net.zaltanix.waterfallframes.flickr;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU bitmap cache bounded by total pixel bytes, not by entry count.
 */
public class BitmapMemoryCache {
	// current allocated size
	private long size = 0;
	// max memory used by the cache in bytes
	private long limit = 1000000;

	public BitmapMemoryCache() {
		// use 25% of available heap size
		setLimit(Runtime.getRuntime().maxMemory() / 4);
	}

	public void setLimit(long new_limit) {
		limit = new_limit;
	}

	private Map cache = Collections.synchronizedMap(
	// Last argument true for LRU ordering
			new LinkedHashMap(10, 1.5f, true));

	public synchronized Bitmap get(String id) {
		// containsKey does not refresh LRU order; get does. A missing key and a cached null both
		// return null.
		if (!cache.containsKey(id))
			return null;
		return (Bitmap) cache.get(id);
	}

	public synchronized void put(String id, Bitmap bitmap) {
		try {
			// Subtracting the replaced bitmap first keeps size equal to the sum of the stored
			// entries.
			if (cache.containsKey(id))
				size -= sizeOf((Bitmap) cache.get(id));
			cache.put(id, bitmap);
			size += sizeOf(bitmap);
			trimToSize();
		} catch (Throwable th) {
			// Any failure, OutOfMemoryError included, is printed and swallowed.
			th.printStackTrace();
		}
	}

	public synchronized void remove(String id) {
		// The removed bitmap's bytes leave the running size as well.
		if (cache.containsKey(id))
			size -= sizeOf((Bitmap) cache.remove(id));
	}

	public synchronized void clear() {
		cache.clear();
		size = 0;
	}

	private void trimToSize() {
		if (size > limit) {
			Iterator iter = cache.entrySet().iterator(); // least recently
															// accessed item
															// will be the first
															// one iterated
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				size -= sizeOf((Bitmap) entry.getValue());
				iter.remove();
				if (size <= limit)
					break;
			}
		}
	}

	long sizeOf(Bitmap bitmap) {
		if (bitmap == null)
			return 0;
		// For example, 1000x800 ARGB_8888 gives 4000 row bytes * 800 = 3,200,000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

}
