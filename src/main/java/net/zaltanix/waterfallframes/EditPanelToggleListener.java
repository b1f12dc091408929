/*
 * Leaves freehand drawing mode and toggles the portrait screen's shape selection layout between
 * visible and gone.
 */
package net.zaltanix.waterfallframes;

import android.view.View;

class EditPanelToggleListener implements View.OnClickListener {
    final EditScreen screen;

    EditPanelToggleListener(final EditScreen screen) {
        this.screen = screen;
    }


    @Override
    public void onClick(View v) {

        screen.drawView.setFreHandDrawMode(false);

        // isShown is false when any ancestor is hidden, so in that case the layout is made
        // visible.
        if(screen.shapeSelectionLayout.isShown()) {
            screen.shapeSelectionLayout.setVisibility(View.GONE);
        } else {
            screen.shapeSelectionLayout.setVisibility(View.VISIBLE);
        }

    }

}
