/*
 * Turns a tap into a click while letting swipes through. ACTION_DOWN clears the shared
 * pageScrolled flag and the page listener sets it on any scroll. ACTION_UP calls performClick only
 * if the flag is still clear.
 */
package net.zaltanix.waterfallframes.designerframe;

import android.view.MotionEvent;
import android.view.View;

class FrameSelectionTouchListener implements View.OnTouchListener {
    final FrameSelectionForDesignerFrame frame;

    FrameSelectionTouchListener(FrameSelectionForDesignerFrame _frame) {
        frame = _frame;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                if (!frame.pageScrolled) {
                    v.performClick();
                    frame.pageScrolled = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                frame.pageScrolled = false;
                break;
        }
        // Returning false leaves the event unconsumed, so the pager still scrolls.
        return false;
    }
}
