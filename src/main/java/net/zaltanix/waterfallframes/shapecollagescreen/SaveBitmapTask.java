/*
 * Saves a bitmap off the UI thread. onPreExecute shows the activity's saving dialog.
 * doInBackground crops the transparent margins and writes the image to the gallery. onPostExecute
 * dismisses the dialog, shows an ad or a toast on success and a toast on failure, then recycles
 * the bitmap. The saved flag carries the background result to the UI-thread step.
 */
package net.zaltanix.waterfallframes.shapecollagescreen;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dexati.adclient.AdClient;

/**
 * Save the current shape bitmap
 *
 */
public class SaveBitmapTask extends AsyncTask<Void, Void, Void> {
    final ShapeCollageActivity activity;
    Bitmap bitmap;
    boolean saved = false;

    public SaveBitmapTask(ShapeCollageActivity activity, Bitmap image) {
        super();
        this.activity = activity;
        this.bitmap = image;
    }

    protected Void saveImage(Void... dummy) {
        // A bitmap that is already recycled is skipped, which leaves saved false so the failure
        // toast is shown.
        if (!bitmap.isRecycled()) {
            bitmap = activity.cropTransparent(bitmap);
            saved = activity.saveToGallery(bitmap);
        }
        return null;
    }

    protected void showResult(Void dummy) {
        activity.savingDialog.dismiss();
        if (saved) {
            if (AdClient.isAdReady(activity.getApplication())) {
                AdClient.showAd();
            } else {
                Toast.makeText(activity, "Waterfalls Frame saved successfully to Gallery.", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "Unable to save Frame. Please Check Disk Space.", Toast.LENGTH_LONG).show();
        }
        // Runs on success and on failure alike. It releases the bitmap the task holds, which is
        // the cropped one if saving ran.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onPostExecute(dummy);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return saveImage(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        activity.savingDialog.show();
    }
}
