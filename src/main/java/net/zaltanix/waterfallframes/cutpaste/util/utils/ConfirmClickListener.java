/*
 * Applies the activity's pendingChange to the drawing view, then closes the dialog the listener
 * was built with. pendingChange is read at click time, so whatever value it holds then is applied.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.AlertDialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final StickerActivity activity;

    ConfirmClickListener(StickerActivity stickerActivity, AlertDialog alertDialog) {
        this.activity=stickerActivity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.activity.drawingView.applyChange(this.activity.pendingChange);
        this.dialog.dismiss();
    }
}
