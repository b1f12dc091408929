package net.zaltanix.waterfallframes.fbcover;

import android.util.Log;
import android.view.ViewTreeObserver;

/**
 * Called once screen is laid out and we can get the sizes of the drawing area
 * at that point we can fit the cover layout to match the ratio of a facebook cover
 *
 */

class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FacebookCoverActivity activity;

    @SuppressWarnings("deprecation")
    LayoutSizeListener(FacebookCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the fit runs once, since resizing the cover lays it out again and would
        // call back here.
        activity.drawingArea.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int width = activity.coverView.getMeasuredWidth();
        int height = activity.coverView.getMeasuredHeight();
        Log.v("test w h old", width + " " + height);
        // Fits the cover to 851:315 (about 2.70:1) inside the measured area.
        activity.fitCoverLayout(851.f, 315.f, width, height);
        Log.v("test w h new", activity.coverView.getWidth() + " " + activity.coverView.getHeight());
        activity.coverView.invalidate();
    }
}
