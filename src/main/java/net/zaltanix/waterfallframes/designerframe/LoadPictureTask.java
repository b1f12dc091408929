/*
 * Loads a picked photo into the landscape designer's selected slot on a background thread, behind
 * a progress dialog that cannot be cancelled, then redraws drawView and shows a toast if loading
 * failed.
 */
package net.zaltanix.waterfallframes.designerframe;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import net.zaltanix.waterfallframes.R;

class LoadPictureTask extends AsyncTask<String, String, Boolean> {

	final ActivityDesignerFrameLandscape landscapeActivity;
	ProgressDialog progressDialog;

	LoadPictureTask(ActivityDesignerFrameLandscape parentActivity) {

		this.landscapeActivity = parentActivity;

	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(this.landscapeActivity);
		progressDialog.setMessage("loading picture in frame");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Only the first path is used. Any exception, including one from a missing path, is logged and
	 * returned as false, so onPostExecute shows the failure toast.
	 */
	@Override
	protected Boolean doInBackground(String... params) {

			try {
				return this.landscapeActivity.loadImageIntoSlot(params[0]);
			} catch (Exception ex) {
				Log.v("KM", "Error while adding", ex);
				return false;
			}

	}

	/**
	 * Runs on the UI thread and dismisses the dialog before redrawing, whatever the result.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		progressDialog.dismiss();
		this.landscapeActivity.drawView.invalidate();
		
		if (!result) {
			Toast.makeText(
					this.landscapeActivity,
					this.landscapeActivity.getString(R.string.image_cannot_loaded),
					Toast.LENGTH_LONG).show();
			

		}

	}
}
