/*
 * Click handler that only dismisses the given dialog, leaving the cover view and its items
 * unchanged.
 */
package net.zaltanix.waterfallframes.fbcover;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final FacebookCoverActivity activity;
    final AlertDialog dialog;

    DismissClickListener(FacebookCoverActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
