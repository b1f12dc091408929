/*
 * Crops the finished landscape bitmap to its content and saves it to the gallery off the main
 * thread, showing saveDialog meanwhile. The outcome is kept in saved, which onFrameSaved turns
 * into a success or a failure toast; on success an AdClient ad is shown if one is ready. The
 * bitmap held at the end, which is the cropped one after a save, is then recycled.
 */
package net.zaltanix.waterfallframes;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dexati.adclient.AdClient;

public class LandscapeFrameSaveTask extends AsyncTask<Void, Void, Void> {
    final EditLandscapeScreen screen;
    Bitmap bitmap;
    boolean saved = false;
    public LandscapeFrameSaveTask(EditLandscapeScreen screen, Bitmap image) {
        this.screen = screen;
        this.bitmap = image;
    }

    protected Void saveFrame(Void... params) {
        // A bitmap that is already recycled is skipped, which leaves saved false and shows the
        // failure toast.
        if(!bitmap.isRecycled()) {
            bitmap = screen.cropToContent(bitmap);
            saved = screen.saveToGallery(bitmap);
        }
        return null;
    }

    protected void onFrameSaved(Void aVoid) {
        screen.saveDialog.dismiss();
        if(saved) {
            Toast.makeText(screen, "Waterfalls Frame saved successfully to Gallery.", Toast.LENGTH_LONG).show();
            if ( AdClient.isAdReady(screen.getApplication())) {
                AdClient.showAd();
            }
        } else {
            Toast.makeText(screen, "Unable to save Frame. Please Check Disk Space.", Toast.LENGTH_LONG).show();
        }
        if(bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onPostExecute(aVoid);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return saveFrame(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onFrameSaved(aVoid);
    }

    @Override
    protected void onPreExecute() {
        screen.saveDialog.show();
    }
}
