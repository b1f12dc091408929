/*
 * Apply action of the result dialog. It recycles the preview cut bitmap and builds a
 * non-cancelable progress dialog. It then starts ApplyAndFinishTask, which redoes the cut from the
 * same task's rectangle and path and closes the activity.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.ProgressDialog;
import android.view.View;

class ProcessClickListener implements View.OnClickListener {
    final ProcessImageTask task;

    ProcessClickListener(ProcessImageTask task) {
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
        new ApplyAndFinishTask(this, progressDialog).execute(new String[0]);
    }
}
