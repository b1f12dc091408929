/*
 * Sets up the process-wide Universal Image Loader when the application starts, and keeps a static
 * reference to the running Application. onCreate builds default display options: a loader drawable
 * while loading, memory and disk caching, and exact scaling. It passes these, with the thread and
 * cache settings, to the ImageLoader singleton, so screens can load images without configuring the
 * loader themselves.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import net.zaltanix.waterfallframes.R;

public class ApplicationController extends Application {
    /**
     * Assigned in onCreate, so it stays null until the Application object has been created.
     */
    private static ApplicationController instance = null;

    public void onCreate() {
        super.onCreate();
        instance = this;
        StorageUtils.getOwnCacheDirectory(getApplicationContext(), "UniversalImageLoader/Cache");
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loader).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        // The builder keeps one memory cache, so the second memoryCache call, an LRU cache of
        // 10485760 bytes (10 MiB), is the one that takes effect. Loads run on 5 threads, and disk
        // cache files are named by the MD5 of the image key.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(5).threadPriority(4)
                .denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache()).memoryCache(new LruMemoryCache(10485760))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).defaultDisplayImageOptions(options).build());
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    public void onTerminate() {
        super.onTerminate();
    }
}
