package net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Hands each completed load to the superclass unchanged.
 */
class AlbumImageListener extends com.a.a.b.f.c {
	final AlbumAdapter adapter;
	
	AlbumImageListener(AlbumAdapter albumAdapter) {
		adapter = albumAdapter;
	}
	
    @Override
    public void a(String s, View view, Bitmap bitmap) {
    	super.a(s, view, bitmap);
    }
}
