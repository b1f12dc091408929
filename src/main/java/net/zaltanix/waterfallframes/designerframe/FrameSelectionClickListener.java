/*
 * Forwards a click to the screen's openSelectedFrame; the touch listener fires it through
 * performClick only for touches that did not scroll.
 */
package net.zaltanix.waterfallframes.designerframe;

import android.view.View;

class FrameSelectionClickListener implements View.OnClickListener {
    final FrameSelectionForDesignerFrame frame;

    FrameSelectionClickListener(FrameSelectionForDesignerFrame _frame) {
        frame = _frame;
    }

    @Override
    public void onClick(View v) {
        frame.openSelectedFrame();
    }
}
