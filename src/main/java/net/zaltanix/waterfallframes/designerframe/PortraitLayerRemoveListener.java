/*
 * Handles a layer's option dialog: option 0 removes the item from drawView, and any other choice
 * does nothing.
 */
package net.zaltanix.waterfallframes.designerframe;

import android.content.DialogInterface;

import net.zaltanix.waterfallframes.sprite.PhotoSprite;

class PortraitLayerRemoveListener implements DialogInterface.OnClickListener {
    final ActivityDesignerFramePortrait activity;
    final Object item;

    PortraitLayerRemoveListener(ActivityDesignerFramePortrait _activity, Object _object) {
        activity = _activity;
        item = _object;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.drawView.removeElement(item);
                // Only photo sprites are redrawn here; other removed items stay visible until the
                // next invalidate.
                if (item instanceof PhotoSprite) {
                    activity.drawView.invalidate();
                }
                break;
            default:
                break;
        }
    }
}
