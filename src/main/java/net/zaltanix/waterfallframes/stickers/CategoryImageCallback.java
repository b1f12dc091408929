package net.zaltanix.waterfallframes.stickers;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Forwards a unchanged to the superclass and holds the adapter that created it.
 */
class CategoryImageCallback extends com.a.a.b.f.c {
	final CategoryAdapter adapter;
	
	CategoryImageCallback(CategoryAdapter adapter){
		
		
		this.adapter=adapter;
		
	}
	
	
	@Override
	public void a(String cacheKey, View view, Bitmap bmp) {
		super.a(cacheKey, view, bmp);
	}

}
