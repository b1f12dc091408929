package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import net.zaltanix.waterfallframes.stickers.StickerCategoryActivity;

/**
 * Opens the sticker category picker with request code 1001. Returning false leaves the touch
 * unconsumed, so the view still handles it.
 */
class StickerCategoryOpenListener implements View.OnTouchListener {
    final StickerActivity activity;

    StickerCategoryOpenListener(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Only the lift of the finger opens the picker, so one tap opens it once.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            activity.startActivityForResult(new Intent(this.activity, StickerCategoryActivity.class), 1001);
        }
        return false;
    }
}
