/*
 * A Runnable, so worker code can hand it to the UI thread. When run, it shows a long toast asking
 * for a larger loop.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.widget.Toast;

class SmallAreaToast implements Runnable {

    final StickerActivity activity;
    SmallAreaToast(StickerActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, "Too small area to Cut. Please Draw a loop over larger area to cut.", Toast.LENGTH_LONG).show();
    }
}
