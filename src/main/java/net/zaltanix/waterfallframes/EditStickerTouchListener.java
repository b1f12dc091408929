package net.zaltanix.waterfallframes;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import net.zaltanix.waterfallframes.stickers.StickerCategoryActivity;

/**
 * Starts the sticker picker once per tap, when the finger is lifted. The result returns under
 * request code 1001.
 */
class EditStickerTouchListener implements View.OnTouchListener {
    final EditScreen screen;

    EditStickerTouchListener(final EditScreen screen) {
        this.screen = screen;

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() != MotionEvent.ACTION_UP)
            return false;
        screen.drawView.setFreHandDrawMode(false);

        Intent intent = new Intent(screen, StickerCategoryActivity.class);
        screen.startActivityForResult(intent, 1001);

        return false;
    }

}
