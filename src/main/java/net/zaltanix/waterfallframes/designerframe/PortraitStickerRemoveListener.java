/*
 * Handles a sticker's option dialog: option 0 removes the item from drawView, and any other choice
 * is ignored.
 */
package net.zaltanix.waterfallframes.designerframe;

import android.content.DialogInterface;

import net.zaltanix.waterfallframes.sprite.TextItem;

class PortraitStickerRemoveListener implements DialogInterface.OnClickListener {
    final ActivityDesignerFramePortrait activity;
    final Object item;

    PortraitStickerRemoveListener(ActivityDesignerFramePortrait _activity, Object _object) {
        activity = _activity;
        item = _object;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.drawView.removeElement(item);
                // Only TextItem removals redraw here; any other removed item stays drawn until the
                // view is next invalidated.
                if (item instanceof TextItem) {
                    activity.drawView.invalidate();
                }
                break;
            default:
                break;
        }
    }
}
