/*
 * Save action of the result dialog. It recycles the preview cut bitmap and builds a non-cancelable
 * progress dialog. It then starts SaveAndEditTask, which redoes the cut and returns the path or
 * opens the editor.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.ProgressDialog;
import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final ProcessImageTask task;

    SaveClickListener(ProcessImageTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        if (this.task.activity.cutBitmap != null) {
            this.task.activity.cutBitmap.recycle();
            this.task.activity.cutBitmap = null;
        }
        ProgressDialog progressDialog = new ProgressDialog(this.task.activity);
        progressDialog.setMessage("processing...");
        progressDialog.setCancelable(false);
        new SaveAndEditTask(this, progressDialog).execute(new String[0]);
    }
}
