/*
 * Opens the shape collage on the screen it was built with, whenever the view it is set on is
 * clicked.
 */
package net.zaltanix.waterfallframes.shapecollagescreen;

import android.view.View;

class FrameClickListener implements View.OnClickListener {
    final FrameSelectionForShapeCollageScreen screen;

    FrameClickListener(FrameSelectionForShapeCollageScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.openShapeCollage();
    }
}
