/*
 * Collects the regular files in the cut directory on a background thread, wraps each as a
 * TimestampedFile with its last-modified time and absolute path, sorts them newest first and
 * passes the list to StickerActivity.showFiles. A non-cancelable spinner is shown in onPreExecute
 * and dismissed after the list is delivered.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

class LoadStickerFilesTask extends AsyncTask<String, Void, ArrayList> {

	ProgressDialog progressDialog;
	final StickerActivity activity;

	LoadStickerFilesTask(StickerActivity activity) {
		this.activity = activity;
	}

	protected ArrayList loadStickerFiles(String... params) {
		ArrayList files = new ArrayList();
		File folder = new File(CutPasteConstants.cutDirectory);
		if (folder.exists()) {
			File[] listed = folder.listFiles();
			// listFiles returns null on an I/O error or when the path is not a directory; the loop
			// condition then skips the scan and the list stays empty.
			for (int i = 0; listed != null && i < listed.length; i++) {

				if (listed[i].isFile()) {
					TimestampedFile entry = new TimestampedFile();
					entry.setTimestamp(listed[i].lastModified());
					entry.setPath(listed[i].getAbsolutePath());
					files.add(entry);
				}
			}

		}

		// ModifiedDateComparator orders by descending timestamp, so the most recent file comes
		// first.
		Collections.sort(files, new ModifiedDateComparator());
		return files;

	}

	protected void showFiles(ArrayList result) {
		if (result != null) {
			activity.showFiles(result);
		}
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		super.onPostExecute(result);
	}

	@Override
	protected ArrayList doInBackground(String... args) {
		return loadStickerFiles(args);
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		showFiles(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Loading images...");
		progressDialog.show();

	}

}
