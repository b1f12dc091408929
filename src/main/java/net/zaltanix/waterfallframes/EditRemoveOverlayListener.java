/*
 * Removes its item from the portrait drawing view when the first dialog choice is picked, then
 * redraws. For a TextOverlayItem it also passes the stored touch point to the screen's
 * handleTouchSelection.
 */
package net.zaltanix.waterfallframes;

import android.content.DialogInterface;

import net.zaltanix.waterfallframes.sprite.TouchPoint;
import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

class EditRemoveOverlayListener implements DialogInterface.OnClickListener {
    final EditScreen screen;
    final TouchPoint overlay;
    final Object item;
    EditRemoveOverlayListener(final EditScreen screen, Object item, TouchPoint overlay) {
        this.screen = screen;
        this.item = item;
        this.overlay = overlay;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other choice leaves the view unchanged.
        if (which == 0) {
            screen.drawView.removeItem(item);
            if (item instanceof TextOverlayItem) {
                screen.handleTouchSelection(overlay);
            }
            screen.drawView.invalidate();
        }
    }
}
