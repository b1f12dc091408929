/*
 * Turns a touch on a frame into a click only when the pager has not scrolled between finger down
 * and finger up; FramePageChangeListener sets the scrolled flag while a page moves.
 */
package net.zaltanix.waterfallframes.shapecollagescreen;

import android.view.MotionEvent;
import android.view.View;

class FrameTouchListener implements View.OnTouchListener {
    final FrameSelectionForShapeCollageScreen screen;

    FrameTouchListener(FrameSelectionForShapeCollageScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (!screen.pageScrolled) {
                    v.performClick();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                screen.pageScrolled = false;
                break;
        }
        // Returning false lets the view's own touch handling run as well.
        return false;
    }
}
