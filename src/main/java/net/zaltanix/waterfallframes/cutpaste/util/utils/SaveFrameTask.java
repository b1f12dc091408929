/*
 * Saves the drawing view's texture bitmap in the background and reports the outcome with a toast.
 * onPreExecute creates and shows activity.saveProgressDialog only when none exists. saveFrame
 * stores the boolean from activity.saveBitmap in saved. showSaveResult dismisses and nulls the
 * dialog, then reads saved to choose the message.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

class SaveFrameTask extends AsyncTask {
    /**
     * Written in saveFrame on the worker thread and read in showSaveResult; AsyncTask runs
     * onPostExecute after doInBackground returns, so the UI side sees the final value.
     */
    private boolean saved = false;
    final StickerActivity activity;

    SaveFrameTask(StickerActivity stickerActivity) {
        super();
        activity = stickerActivity;
    }

    protected Void saveFrame(Void... params) {
        // Both branches save the texture bitmap the same way, so frameMode does not change what is
        // written.
        if (this.activity.frameMode) {
            Bitmap textureBitmap = this.activity.drawingView.getTextureBitmap();
            this.saved = this.activity.saveBitmap(textureBitmap);
        } else {
            Bitmap textureBitmap = this.activity.drawingView.getTextureBitmap();
            this.saved = this.activity.saveBitmap(textureBitmap);
        }
        return null;
    }

    protected void showSaveResult(Void result) {
        if (this.activity.saveProgressDialog != null) {
            this.activity.saveProgressDialog.dismiss();
            this.activity.saveProgressDialog = null;
        }
        // On success an ad is shown if the ad client reports one ready. A failure gets only the
        // disk-space toast.
        if (this.saved) {
            Toast.makeText(this.activity, "Warerfalls Frame saved successfully to Gallery.", Toast.LENGTH_LONG).show();
            if (com.dexati.adclient.AdClient.isAdReady(activity.getApplication())) {
                com.dexati.adclient.AdClient.showAd();
            }
            return;
        }
        Toast.makeText(this.activity, "Unable to save Frame. Please Check Disk Space.", Toast.LENGTH_LONG).show();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return saveFrame((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showSaveResult((Void) result);
    }

    @Override
    protected void onPreExecute() {
        // An existing dialog is reused, so two overlapping saves share it, and the first one to
        // finish dismisses it and sets the field to null.
        if (this.activity.saveProgressDialog == null) {
            this.activity.saveProgressDialog = new ProgressDialog(this.activity);
            this.activity.saveProgressDialog.setCancelable(false);
            this.activity.saveProgressDialog.setTitle("Please Wait");
            this.activity.saveProgressDialog.setMessage("Save process in progress....");
            this.activity.saveProgressDialog.show();
        }
    }
}
