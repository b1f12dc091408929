package net.zaltanix.waterfallframes.stickers;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Forwards onLoadingComplete unchanged to the superclass and holds the adapter that created it.
 */
class CategoryImageCallback extends SimpleImageLoadingListener {
	final CategoryAdapter adapter;
	
	CategoryImageCallback(CategoryAdapter adapter){
		
		
		this.adapter=adapter;
		
	}
	
	
	@Override
	public void onLoadingComplete(String cacheKey, View view, Bitmap bmp) {
		super.onLoadingComplete(cacheKey, view, bmp);
	}

}
