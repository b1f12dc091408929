/*
 * Saves a merged frame bitmap to the gallery in the background: the screen crops it to its
 * content, then writes it. On the UI thread the progress dialog is dismissed, a toast reports the
 * outcome, a ready ad is shown after a success, and the bitmap is recycled. The screen's
 * saveProgress must exist before execute.
 */
package net.zaltanix.waterfallframes;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dexati.adclient.AdClient;

public class SaveFrameTask extends AsyncTask<Void, Void, Void> {
	
	final EditScreen screen;
	Bitmap bitmap;
	boolean saved = false;
	
	
	public SaveFrameTask(EditScreen screen, Bitmap mergedBitmapInfo) {
		super();
		this.screen = screen;
		this.bitmap = mergedBitmapInfo;
	}


	protected Void saveFrame(Void... params) {
		// A bitmap already recycled is not touched, so saved stays false and the failure toast is
		// shown.
		if(bitmap.isRecycled())return null;
		// The cropped result replaces the field, so later steps work on the cropped bitmap.
		bitmap = screen.cropToContent(bitmap);
		saved = screen.saveToGallery(bitmap);
		return null;
	}
	
	
	protected void onSaved(Void v){
		screen.saveProgress.dismiss();
		if(saved) {
			Toast.makeText(screen, "Waterfalls Frame saved successfully to Gallery.", Toast.LENGTH_LONG).show();
			if(AdClient.isAdReady(screen.getApplication()))
				AdClient.showAd();
		} else
			Toast.makeText(screen, "Unable to save Frame. Please Check Disk Space.", Toast.LENGTH_LONG).show();

		// Recycles whatever the field holds, which is the cropped bitmap after a save, and drops
		// the reference.
		if(bitmap!=null){
			bitmap.recycle();
			bitmap = null;
		}
		super.onPostExecute(v);
	}


	@Override
	protected Void doInBackground(Void... params) {
		return saveFrame(params);
	}


	@Override
	protected void onPostExecute(Void result) {
		onSaved(result);
	}


	@Override
	protected void onPreExecute() {
		screen.saveProgress.show();
	}


}
