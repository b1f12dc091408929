/*
 * Sets the landscape screen's add-text label to the white colour resource on both press and
 * release.
 */
package net.zaltanix.waterfallframes;

import android.view.MotionEvent;
import android.view.View;

class LandscapeTextColorTouchListener implements View.OnTouchListener {
    final EditLandscapeScreen screen;

    LandscapeTextColorTouchListener(final EditLandscapeScreen screen) {
        this.screen = screen;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                screen.addTextView.setTextColor(screen.getResources().getColor(R.color.white));

                break;
            case MotionEvent.ACTION_UP:

                screen.addTextView.setTextColor(screen.getResources().getColor(R.color.white));

                break;
        }

        // Returning false leaves the touch unconsumed, so the view's own handling, such as a
        // click, still runs.
        return false;
    }
}
