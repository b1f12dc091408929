package net.zaltanix.waterfallframes.text;

import android.content.res.Resources;
import android.graphics.Bitmap;

import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

/**
 * An item of the text screen's StickerView: the shared placed item (a locked one is not picked up
 * by a touch).
 */
public class Sticker extends TextOverlayItem {

    public Sticker(Bitmap bitmap, Resources res, boolean locked) {
        super(bitmap, res, locked);
    }
}
