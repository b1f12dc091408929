/*
 * Fetches one URL off the main thread and hands the body text to its StickerLoader for parsing.
 * onPreExecute opens a loading dialog stored on the loader, doInBackground downloads, and
 * onPostExecute dismisses that dialog and calls the loader's parseResponse with the listener
 * stored on the loader. Failures and lack of network are reported by posting to the main thread,
 * and the download then yields null.
 */
package net.zaltanix.waterfallframes.stickers;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask {

	private Context context;

	final StickerLoader owner;

	public DownloadTask(StickerLoader owner, Context context,
			StickerListener listener) {

		this.owner = owner;
		this.context = context;
		// The listener is kept on the loader, not here, so parseResponse can reach it.
		owner.listener = listener;
	}

	private boolean isNetworkAvailable() {

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	protected String download(String... urls) {

		if (isNetworkAvailable()) {

			InputStream inputStream;
			long total = 0;
			try {
				// Only the first URL is used.
				URL url = new URL(urls[0]);
				URLConnection connection = url.openConnection();
				connection.connect();
				// download the file
				inputStream = new BufferedInputStream(connection.getInputStream(), 8192);
				try {
					// Reads in 1024-byte chunks; e.g. a 3000-byte body takes three reads plus the
					// final -1. The bytes are decoded once at the end, so no character is split.
					byte data[] = new byte[1024];
					int count;
					ByteArrayOutputStream builder = new ByteArrayOutputStream();

					while (true) {
						count = inputStream.read(data);
						if (count == -1) {
							return builder.toString();
						}
						// responses of 1 MB or more are dropped
						if (total >= 1048576L) {
							return "";
						}
						total += count;
						builder.write(data, 0, count);
					}
				} finally {
					inputStream.close();
				}

			} catch (Exception e) {

				e.printStackTrace();
				((Activity) context).runOnUiThread(new DownloadFailureNotifier(owner, false));
			}
		} else {
			// The dialog and the activity are touched on the main thread only.
			((Activity) context).runOnUiThread(new DownloadFailureNotifier(owner, true));
		}

		return null;
	}

	/**
	 * Runs on the main thread after the download; result is null after a failure, and
	 * parseResponse then gets null.
	 */
	protected void handleResult(String result) {
		if (owner.loadingDialog != null) {

			owner.loadingDialog.dismiss();
		}
		owner.parseResponse(this.context, owner.listener, result);
		super.onPostExecute(result);
	}

	protected void handleProgress(Integer... progress) {

		super.onProgressUpdate(progress);
	}

	@Override
	protected Object doInBackground(Object[] params) {

		// The cast holds because startDownload passes a String array as the varargs array itself.
		return download((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {

		handleResult((String) result);
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		// The dialog is shown as soon as it is built, before the download starts.
		owner.loadingDialog = new LoadingDialog((Activity) this.context);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		handleProgress((Integer[]) values);
	}
}
