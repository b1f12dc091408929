/*
 * Saves a frame in the background while the activity's progress dialog is shown: the bitmap is
 * watermarked through the activity, scaled to 851 by 315 pixels and written to the gallery. Back
 * on the UI thread, a toast reports the outcome, a ready AdClient ad may follow a success, and the
 * bitmap is recycled.
 */
package net.zaltanix.waterfallframes.fbcover;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

public class SaveFrameTask extends AsyncTask {

    final FacebookCoverActivity activity;
    Bitmap bitmap;
    boolean saved=false;

    public SaveFrameTask(FacebookCoverActivity activity, Bitmap bitmap) {
        this.activity=activity;
        this.bitmap = bitmap;
    }

    @Override
    protected void onPreExecute(){
        activity.saveProgress.show();
    }

    protected Void processImage(Void... voids) {
        // A bitmap that is already recycled is skipped, leaving saved false so the failure toast
        // appears.
        if (!bitmap.isRecycled()) {
            bitmap=activity.addNegativeWatermark(bitmap);
            bitmap = Bitmap.createScaledBitmap(bitmap, 851, 315, true);
            saved = activity.saveToGallery(bitmap);
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return processImage();
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Void) result);
    }

    private void showResult(Void aVoid){
        activity.saveProgress.dismiss();
        if (saved) {
            Toast.makeText(activity,"Waterfalls Frame saved successfully to Gallery.", Toast.LENGTH_LONG).show();
            if (com.dexati.adclient.AdClient.isAdReady(activity.getApplication())) {
                com.dexati.adclient.AdClient.showAd();
            }
        }else{
            Toast.makeText(activity,"Unable to save Frame. Please Check Disk Space.", Toast.LENGTH_LONG).show();
        }

        // Releases the last bitmap held, which after a save is the scaled copy.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onPostExecute(aVoid);
    }
}
