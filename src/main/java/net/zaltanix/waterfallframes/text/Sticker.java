package net.zaltanix.waterfallframes.text;

import android.content.res.Resources;
import android.graphics.Bitmap;

import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

/**
 * An item of the text screen's StickerView: the shared placed item, which also tells whether it is
 * locked (a locked item is not picked up by a touch).
 */
public class Sticker extends TextOverlayItem {
    private boolean locked;

    public Sticker(Bitmap bitmap, Resources res, boolean locked) {
        super(bitmap, res, locked);
        this.locked = locked;
    }

    @Override
    public void setLocked(boolean locked) {
        super.setLocked(locked);
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }
}
