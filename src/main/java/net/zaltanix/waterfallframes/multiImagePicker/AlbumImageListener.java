package net.zaltanix.waterfallframes.multiImagePicker;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.f.c;

/**
 * Forwards the callback to the superclass unchanged.
 */
class AlbumImageListener extends c {
    final AlbumAdapter owner;

    AlbumImageListener(AlbumAdapter owner) {
        this.owner = owner;
    }

    public void a(String str, View view, Bitmap bitmap) {
        super.a(str, view, bitmap);
    }
}
