/*
 * Image-loading callback that goes with each photo-grid thumbnail request. It keeps the adapter
 * that made the request and, on completion, only does the base listener's handling.
 */
package net.zaltanix.waterfallframes.multiImagePicker;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class MultiPhotoImageListener extends SimpleImageLoadingListener {
    final MultiPhotoAdapter owner;

    MultiPhotoImageListener(MultiPhotoAdapter owner) {
        this.owner = owner;
    }

    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        super.onLoadingComplete(str, view, bitmap);
    }
}
