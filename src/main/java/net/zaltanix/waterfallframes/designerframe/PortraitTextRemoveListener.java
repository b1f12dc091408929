/*
 * Handles option 0 of a text item's dialog. The item is removed from drawView and, when it is a
 * TextOverlayItem, the activity also clears the slot given by layer. The view is then redrawn
 * whatever the item's type.
 */
package net.zaltanix.waterfallframes.designerframe;

import android.content.DialogInterface;

import net.zaltanix.waterfallframes.sprite.TouchPoint;
import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

class PortraitTextRemoveListener implements DialogInterface.OnClickListener {
    final ActivityDesignerFramePortrait activity;
    final Object item;
    final TouchPoint layer;

    PortraitTextRemoveListener(ActivityDesignerFramePortrait _activity, Object _object, TouchPoint _layer) {
        activity = _activity;
        item = _object;
        layer = _layer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.drawView.removeElement(item);
                // The layer is read only for TextOverlayItem items; for any other item it is
                // ignored.
                if (item instanceof TextOverlayItem) {
                    activity.removeFromSlot(layer);
                }
                activity.drawView.invalidate();
                break;
            default:
                break;
        }
    }
}
