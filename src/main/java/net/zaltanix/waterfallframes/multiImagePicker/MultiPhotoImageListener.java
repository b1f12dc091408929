package net.zaltanix.waterfallframes.multiImagePicker;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.f.c;

/**
 * Forwards the callback to the superclass unchanged.
 */
class MultiPhotoImageListener extends c {
    final MultiPhotoAdapter owner;

    MultiPhotoImageListener(MultiPhotoAdapter owner) {
        this.owner = owner;
    }

    public void a(String str, View view, Bitmap bitmap) {
        super.a(str, view, bitmap);
    }
}
