/*
 * Saves the cut and then either returns its path or opens the editor. onPreExecute closes the
 * result dialog and shows progress. processImage reruns performCut with flag true on the preview's
 * rectangle and path and yields activity.cutImagePath, or null on IOException. showResult picks
 * the outcome from that value.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;

class SaveAndEditTask extends AsyncTask {
    final SaveClickListener clickListener;
    final ProgressDialog progressDialog;

    SaveAndEditTask(SaveClickListener saveClickListener, ProgressDialog progressDialog) {
        super();
        this.clickListener = saveClickListener;
        this.progressDialog = progressDialog;
    }

    protected String processImage(String... params) {
        try {
            // This runs on a worker thread. Returning null is the only failure signal that
            // showResult sees.
            StickerActivity.performCut(this.clickListener.task.activity, this.clickListener.task.cutRect, this.clickListener.task.cutPath, true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The path is read from the activity after the cut, so it is whatever value performCut
        // left there.
        return this.clickListener.task.activity.cutImagePath;
    }

    protected void showResult(String result) {
        this.progressDialog.dismiss();
        // With the "result return" extra the path is returned with true as the last argument. The
        // activity finishes in both branches, after the result or the editor intent has been
        // issued; a cut that was not written issues neither.
        if (result != null && this.clickListener.task.activity.getIntent().getBooleanExtra("result return", false)) {
            StickerActivity.returnResult(this.clickListener.task.activity, this.clickListener.task.activity.cutImagePath, true);
        } else if (result != null) {
            // EditActivity receives the written file's path under the "editimagepath" extra.
            Intent intent = new Intent(this.clickListener.task.activity, EditActivity.class);
            intent.putExtra("editimagepath", this.clickListener.task.activity.cutImagePath);
            this.clickListener.task.activity.startActivity(intent);
        }
        this.clickListener.task.activity.finish();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return processImage((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        this.clickListener.task.resultDialog.dismiss();
        this.progressDialog.show();
    }
}
