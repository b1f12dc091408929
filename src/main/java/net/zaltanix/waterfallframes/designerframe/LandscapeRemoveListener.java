/*
 * Handles the choice made in an item's option dialog: option 0 removes that item from drawView,
 * and any other choice does nothing.
 */
package net.zaltanix.waterfallframes.designerframe;

import android.content.DialogInterface;

import net.zaltanix.waterfallframes.sprite.PhotoSprite;

class LandscapeRemoveListener implements DialogInterface.OnClickListener {
    final ActivityDesignerFrameLandscape activity;
    final Object item;

    LandscapeRemoveListener(ActivityDesignerFrameLandscape _activity, Object _object) {
        activity = _activity;
        item = _object;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // First option removes the item
            case 0:
                activity.drawView.removeElement(item);
                // Only photo sprites trigger a redraw here; other removed items stay on screen
                // until the view is next invalidated.
                if (item instanceof PhotoSprite) {
                    activity.drawView.invalidate();
                }
                break;
            default:
                break;
        }
    }
}
