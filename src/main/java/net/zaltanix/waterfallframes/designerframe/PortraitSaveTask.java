/*
 * Saves the portrait design. The activity's dialog is shown first. The background step trims the
 * bitmap with cropTransparentBorder and writes it with saveToGallery. Afterwards the dialog
 * closes, an ad, a success toast or a failure toast appears, and the bitmap is recycled.
 */
package net.zaltanix.waterfallframes.designerframe;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

public class PortraitSaveTask extends AsyncTask<Void, Void, Void> {
    Bitmap bitmap;
    final ActivityDesignerFramePortrait activity;
    boolean saved = false;

    /**
     * The task owns this bitmap from here on and recycles it at the end, so the caller must not
     * use it again.
     */
    public PortraitSaveTask(ActivityDesignerFramePortrait _activity, Bitmap bitmap) {
        activity = _activity;
        this.bitmap = bitmap;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.show();
    }

    protected Void saveFrame(Void... voids) {
        // A recycled bitmap is skipped, so saved stays false and the failure toast is shown.
        if (bitmap.isRecycled() == false) {
            // The field now holds the cropped bitmap, and that is the one recycled afterwards.
            bitmap = activity.cropTransparentBorder(bitmap);
            saved = activity.saveToGallery(bitmap);
        }
        return null;
    }

    protected void showResult(Void result) {
        activity.progressDialog.dismiss();
        if (saved) {
            if (com.dexati.adclient.AdClient.isAdReady(activity.getApplication())) {
                com.dexati.adclient.AdClient.showAd();
            } else {
                Toast.makeText(activity, "Frame saved successfully to Gallery.", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "Unable to save Frame. Please Check Disk Space.", Toast.LENGTH_LONG).show();
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return saveFrame(voids);
    }

    @Override
    protected void onPostExecute(Void result) {
        showResult(result);
    }
}
