/*
 * Crops the erase view's bitmap to its content and saves it in the background, behind a progress
 * dialog that cannot be cancelled. Afterwards it finishes the erase, shows a toast if nothing was
 * saved, and shows an ad when one is ready. When the caller asked for a result, it returns the
 * edit path, then closes the edit screen.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import net.zaltanix.waterfallframes.R;

class SaveImageTask extends AsyncTask<Void, Void, Void>
{
	final EditActivity activity;

	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs in that order.
	 */
	private boolean saved = false;

	SaveImageTask(EditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		// A null crop means there was no content, and the save is reported as failed.
		Bitmap bitmap = EditActivity.cropToContent(activity.eraseView.getErasedBitmap());
		if (bitmap != null)
		{
			// Set before saveBitmap runs, so it reflects the crop result rather than the file
			// write.
			saved = true;
			activity.saveBitmap(bitmap);
		}
		else
		{
			saved = false;
		}
		return null;
	}

	protected void onPreExecute()
	{
		saved = false;
		// The dialog is created here if the edit screen has none yet.
		if (activity.progressDialog == null)
			activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.setTitle("Please Wait");
		activity.progressDialog.setMessage("Save process in progress....");
		activity.progressDialog.show();
	}

	@Override
	protected void onPostExecute(Void unused)
	{
		if (activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
		activity.eraseView.finishErase();
		activity.eraseView.destroyDrawingCache();

		// The toast appears only on failure, but the screen closes in both cases.
		if (!saved)
		{
			Toast.makeText(activity, activity.getString(R.string.msg_unable_to_save),
					Toast.LENGTH_SHORT).show();
		}
		if (com.dexati.adclient.AdClient.isAdReady(activity.getApplication())) {
            com.dexati.adclient.AdClient.showAd();
        }
		// A result is set only when editImagePath is non-empty and the "result return" extra is
		// true; otherwise the caller gets no result data.
		if (activity.editImagePath != null && !activity.editImagePath.isEmpty()
				&& activity.getIntent().getBooleanExtra("result return", false) == true)
		{

			Intent in = new Intent();
			in.putExtra("path", activity.editImagePath);
			activity.setResult(Activity.RESULT_OK, in);

		}

		activity.finish();
	}
}
