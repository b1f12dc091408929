/*
 * Leaves freehand drawing mode and toggles the landscape screen's shape layout between visible and
 * gone.
 */
package net.zaltanix.waterfallframes;

import android.view.View;

class LandscapePanelToggleListener implements View.OnClickListener {
    final EditLandscapeScreen screen;

    LandscapePanelToggleListener(final EditLandscapeScreen screen) {
        this.screen = screen;
    }


    @Override
    public void onClick(View v) {

        screen.drawView.setFreHandDrawMode(false);

        // isShown is false when any ancestor is hidden, so in that case the layout is made
        // visible.
        if(screen.shapeLayout.isShown()) {
            screen.shapeLayout.setVisibility(View.GONE);
        } else {
            screen.shapeLayout.setVisibility(View.VISIBLE);
        }

    }

}
