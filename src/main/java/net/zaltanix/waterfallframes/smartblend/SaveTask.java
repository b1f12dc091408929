/*
 * Saves the sticker view's rendered image off the main thread. onPreExecute shows a non-cancelable
 * progress dialog kept on the activity, doInBackground renders the view to a bitmap and hands it
 * to the activity's savePhoto, and onPostExecute dismisses and clears that dialog, then reports
 * the outcome. The saved field carries the save result from the background step to the
 * post-execute step.
 */
package net.zaltanix.waterfallframes.smartblend;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dexati.adclient.AdClient;

class  SaveTask extends AsyncTask<Void, Void, Void>{
	final StickerActivity activity;
	SaveTask(StickerActivity activity) {
		this.activity = activity;
	}
	private boolean saved = false;


	@SuppressWarnings("deprecation")
	protected Void doInBackground(Void... params) {

		Bitmap result = activity.stickerView.getTextureBitmap();
		saved = activity.savePhoto(result);
		return null;    	        
	}    

	@Override
	protected void onPostExecute(Void param) {
		if(activity.progressDialog!=null)
		{
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		if(saved)
		{
			// When an ad is ready it is shown in place of the success toast.
			if (AdClient.isAdReady(activity.getApplication())) {
				AdClient.showAd();
			}else
			Toast.makeText(activity, "Warerfall Blended saved successfully to Gallery.", Toast.LENGTH_LONG).show();
		}
		else  Toast.makeText(activity, "Unable to save Frame. Please Check Disk Space.", Toast.LENGTH_LONG).show();             
	}

	@Override
	protected void onPreExecute() {
		// An existing dialog is reused rather than stacked; onPostExecute nulls the field so the
		// next save builds a new one.
		if(activity.progressDialog==null)
		{
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.setTitle("Please Wait");
			activity.progressDialog.setMessage("Save process in progress....");
			activity.progressDialog.show();

		}		
	} 
}
