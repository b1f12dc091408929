/*
 * Click handler that dismisses the dialog it was built with, whichever view was clicked.
 */
package net.zaltanix.waterfallframes.shapecollagescreen;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ShapeCollageActivity activity;
    final AlertDialog dialog;

    DialogDismissListener(ShapeCollageActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
