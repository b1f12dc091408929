/*
 * On the first dialog choice, removes its item from the landscape drawing view.
 */
package net.zaltanix.waterfallframes;

import android.content.DialogInterface;

import net.zaltanix.waterfallframes.sprite.TextItem;

class LandscapeRemoveShapeListener implements DialogInterface.OnClickListener {
    final EditLandscapeScreen screen;
    final Object item;
    LandscapeRemoveShapeListener(final EditLandscapeScreen screen, Object item) {
        this.screen = screen;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            screen.drawView.removeItem(item);
            // Only a removed TextItem is followed by an invalidate call here.
            if (item instanceof TextItem) {
                screen.drawView.invalidate();
            }

        }
    }
}
