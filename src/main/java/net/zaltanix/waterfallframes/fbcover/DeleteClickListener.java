/*
 * Click handler for a dialog button: removes the given item from the activity's cover view, which
 * redraws itself, and then dismisses the dialog.
 */
package net.zaltanix.waterfallframes.fbcover;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final FacebookCoverActivity activity;
    final Object item;
    final AlertDialog dialog;

    DeleteClickListener(FacebookCoverActivity activity, Object item, AlertDialog dialog) {
        this.activity = activity;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.coverView.removeItem(item);
        dialog.dismiss();
    }
}
