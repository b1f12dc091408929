/*
 * Cancel action of the cut result dialog. It frees the preview cut bitmap, clears the drawn path,
 * closes the dialog and resets resultDialogShown, so the next cut's result can open the dialog
 * again.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ProcessImageTask task;

    CancelClickListener(ProcessImageTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        if (this.task.activity.cutBitmap != null) {
            this.task.activity.cutBitmap.recycle();
            this.task.activity.cutBitmap = null;
        }
        this.task.activity.drawingView.clearPath();
        this.task.resultDialog.dismiss();
        this.task.activity.resultDialogShown = false;
    }
}
