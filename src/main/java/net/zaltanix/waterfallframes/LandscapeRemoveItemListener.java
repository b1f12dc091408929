/*
 * Removes the item it was built with from the landscape drawing view and redraws when the first
 * dialog choice is picked.
 */
package net.zaltanix.waterfallframes;

import android.content.DialogInterface;

class LandscapeRemoveItemListener implements DialogInterface.OnClickListener {
    final EditLandscapeScreen screen;
    final Object item;
    LandscapeRemoveItemListener(final EditLandscapeScreen screen, Object item) {
        this.screen = screen;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the chosen list position; any other position does nothing.
        if (which == 0) {
            screen.drawView.removeItem(item);
            screen.drawView.invalidate();
        }
    }
}
