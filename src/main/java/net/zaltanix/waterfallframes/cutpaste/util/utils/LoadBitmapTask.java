/*
 * Loads a bitmap for StickerActivity off the UI thread behind a spinner. onPreExecute shows the
 * dialog, doInBackground calls activity.getBitmap with the first argument, and onPostExecute
 * dismisses the dialog and then either hands the bitmap to stickerView or reports failure.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {

	ProgressDialog progressDialog;
	final StickerActivity activity;

	LoadBitmapTask(StickerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any exception is printed and becomes a null result, which the post step treats as a failed
	 * load.
	 */
	protected Bitmap loadBitmap(String... params) {
		Bitmap bitmap = null;
		try {
			bitmap = activity.getBitmap(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	protected void onBitmapLoaded(Bitmap result) {
		progressDialog.dismiss();
		if (result != null) {
			activity.stickerView.setBitmap(result);
			activity.stickerView.invalidate();
		} else {
			// A null result shows a long toast and closes the activity.
			Toast toast = Toast.makeText(
					activity,
					"Unable to load the Photo. Please try another photo.",
					Toast.LENGTH_LONG);
			toast.show();

			activity.finish();
		}
	}

	@Override
	protected Bitmap doInBackground(String... args) {
		return loadBitmap(args);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		onBitmapLoaded(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
	}
}
