package net.zaltanix.waterfallframes.fbcover;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

    final FrameSelectionScreen_Fb screen;

    TouchListener(FrameSelectionScreen_Fb screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // pageScrolled is cleared on press and set again by any page scroll. A release with no
        // scroll in between counts as a tap and calls performClick.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                screen.pageScrolled = false;
                break;

            case MotionEvent.ACTION_UP:
                if (!screen.pageScrolled) {
                    view.performClick();
                    screen.pageScrolled = false;
                }
                break;
        }

        // Returning false lets the view handle the event too.
        return false;
    }
}
