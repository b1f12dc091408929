package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Performs the final cut with flag true, then closes the activity. If the caller asked for a
 * result and the cut was written, its path is returned first.
 */
class ApplyAndFinishTask extends AsyncTask {
    final ProcessClickListener clickListener;
    final ProgressDialog progressDialog;

    ApplyAndFinishTask(ProcessClickListener clickListener, ProgressDialog progressDialog) {
        super();
        this.clickListener = clickListener;
        this.progressDialog = progressDialog;
    }

    protected String processImage(String... params) {
        try {
            StickerActivity.performCut(this.clickListener.task.activity, this.clickListener.task.cutRect, this.clickListener.task.cutPath, true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return this.clickListener.task.activity.cutImagePath;
    }

    protected void showResult(String result) {
        this.progressDialog.dismiss();
        this.clickListener.task.activity.resultDialogShown = false;
        if (com.dexati.adclient.AdClient.isAdReady(this.clickListener.task.activity.getApplication())) {
            com.dexati.adclient.AdClient.showAd();
        }
        // The path is handed back only when the cut was written and the activity was started with
        // the "result return" extra. Here the last argument is false; SaveAndEditTask passes true.
        if (result != null && this.clickListener.task.activity.getIntent().getBooleanExtra("result return", false)) {
            StickerActivity.returnResult(this.clickListener.task.activity, this.clickListener.task.activity.cutImagePath, false);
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
        // The result dialog closes first, so only the progress dialog is on screen during the cut.
        this.clickListener.task.resultDialog.dismiss();
        this.progressDialog.show();
    }
}
