package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.widget.Toast;

/**
 * A Runnable, for posting to the UI thread from worker code.
 */
class CopySuccessToast implements Runnable {

    final StickerActivity activity;
    CopySuccessToast(StickerActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, "Cut Photo Copied Successfully. You can edit it in Advanced Edit or Paste it on another photo using Paste Tool. ", Toast.LENGTH_LONG).show();
    }
}
