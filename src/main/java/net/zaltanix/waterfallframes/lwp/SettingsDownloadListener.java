/*
 * Download callbacks for SettingsActivity. On completion it saves the chosen frame, passes the
 * downloader's result to process and finishes. On failure or no connection it posts a toast to the
 * UI thread.
 */
package net.zaltanix.waterfallframes.lwp;

import net.zaltanix.waterfallframes.lwp.callback.Callback;

class SettingsDownloadListener implements Callback {
	final SettingsActivity activity;

	SettingsDownloadListener(SettingsActivity settingsActivity) {
		activity = settingsActivity;
	}

	@Override
	public void onNoConnection() {
		activity.runOnUiThread(new NoInternetToast(this));
	}

	@Override
	public void onProgress(int percent) {
	}

	@Override
	public void onComplete(String path) {
		activity.downloadDone = true;
		activity.editor = activity.prefs.edit();
		activity.editor.putInt("background_wallpaper", activity.selectedIndex);
		activity.editor.commit();
		activity.downloader.process(activity.downloader.result);
		activity.finishWithWallpaper();
	}

	@Override
	public void onFailed() {
		activity.runOnUiThread(new DownloadFailedToast(this));
		activity.editor = activity.prefs.edit();
		// A failed download resets the saved choice to frame 1.
		activity.editor.putInt("background_wallpaper", 1);
		activity.editor.commit();
	}
}
