/*
 * Shows a short check-your-connection toast on the listener's activity; SettingsDownloadListener
 * posts it to the UI thread.
 */
package net.zaltanix.waterfallframes.lwp;

import android.widget.Toast;

class NoInternetToast implements Runnable {
	final SettingsDownloadListener listener;

	NoInternetToast(SettingsDownloadListener settingsDownloadListener) {
		listener = settingsDownloadListener;
	}

	@Override
	public void run() {
		Toast.makeText(listener.activity,
				"Please check your internet connection", Toast.LENGTH_SHORT)
				.show();
	}
}
