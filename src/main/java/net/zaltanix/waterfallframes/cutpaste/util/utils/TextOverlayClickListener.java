/*
 * Adds the image whose file path is stored in the clicked view's tag as an overlay centred in the
 * drawing view. It hides the sticker panel and decodes the file through a BitmapLoader that
 * targets half the view's size. It then wraps the bitmap in a TextOverlayItem, adds it, places it
 * in a rectangle centred on the view and redraws.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

class TextOverlayClickListener implements View.OnClickListener {
    final StickerActivity activity;

    TextOverlayClickListener(StickerActivity stickerActivity) {
        this.activity=stickerActivity;
    }

    @Override
    public void onClick(View view) {
        // With keepDecodedSize true the image is only sampled down, not stretched. Its area is
        // therefore at most twice the target area, which is half the view's area, rather than an
        // exact size.
        BitmapLoader bitmapLoader = new BitmapLoader(this.activity,  this.activity.drawingView.getWidth() / 2,  this.activity.drawingView.getHeight() / 2);
        // The panel is hidden even when the tag holds no path.
        this.activity.stickerPanel.setVisibility(View.GONE);
        this.activity.stickerPanelShown = false;
        String path = (String) view.getTag();
        if (!TextUtils.isEmpty(path)) {
            Bitmap bitmap = bitmapLoader.loadBitmap(path, true);
            Resources resources = this.activity.getResources();
            TextOverlayItem textOverlayItem = new TextOverlayItem(bitmap, resources);
            textOverlayItem.setSelected(false);
            this.activity.drawingView.addOverlay(textOverlayItem);
            // Integer halves, matching the view's pixel grid
            float left = this.activity.drawingView.getWidth() / 2 - bitmap.getWidth() / 2;
            float top = this.activity.drawingView.getHeight() / 2 - bitmap.getHeight() / 2;
            float right = this.activity.drawingView.getWidth() / 2 + bitmap.getWidth() / 2;
            float bottom = this.activity.drawingView.getHeight() / 2 + bitmap.getHeight() / 2;
            // Example: with a view 1080 wide and a bitmap 301 wide, left is 540-150 = 390 and
            // right is 540+150 = 690, so an odd size loses one pixel.
            RectF rectF = new RectF(left, top, right, bottom);
            this.activity.drawingView.placeOverlay(this.activity, rectF);
            this.activity.drawingView.invalidate();
        }
    }
}
