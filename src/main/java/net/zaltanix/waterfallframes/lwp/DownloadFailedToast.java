/*
 * Shows a short download-failed toast on the listener's activity; SettingsDownloadListener posts
 * it to the UI thread.
 */
package net.zaltanix.waterfallframes.lwp;

import android.widget.Toast;

class DownloadFailedToast implements Runnable {
	final SettingsDownloadListener listener;

	DownloadFailedToast(SettingsDownloadListener settingsDownloadListener) {
		listener = settingsDownloadListener;
	}

	@Override
	public void run() {
		Toast.makeText(listener.activity, "Download Failed", Toast.LENGTH_SHORT)
				.show();
	}
}
