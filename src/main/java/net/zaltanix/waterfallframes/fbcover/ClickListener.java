/*
 * Forwards every click on the view it is attached to straight to the screen's finishWithFrame.
 */
package net.zaltanix.waterfallframes.fbcover;

import android.view.View;

class ClickListener implements View.OnClickListener {

    final FrameSelectionScreen_Fb screen;

    ClickListener(FrameSelectionScreen_Fb screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View v) {
        screen.finishWithFrame();
    }
}
