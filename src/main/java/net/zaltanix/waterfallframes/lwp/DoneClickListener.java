/*
 * Done button handler: maps the current page to a 1-based frame index, then downloads the frame if
 * it is not cached, or otherwise saves the index and finishes at once.
 */
package net.zaltanix.waterfallframes.lwp;

import android.view.View;

import net.zaltanix.waterfallframes.lwp.callback.WallpaperDownloader;

class DoneClickListener implements View.OnClickListener {

	final SettingsActivity activity;

	DoneClickListener(SettingsActivity settingsActivity) {

		activity = settingsActivity;
	}

	@Override
	public void onClick(View view) {
		int curPage = activity.pager.getCurrentItem();
		activity.downloader = new WallpaperDownloader();
		// Pages are 0-based and frames 1-based, so page 2 selects frame 3.
		activity.selectedIndex = curPage + 1;

		// Download only when the selected frame is not available yet
		if (activity.downloader.findCached(activity,
				activity.selectedIndex, true) == null && activity.selectedIndex > 0) {
			// While this stays false, onDestroy cancels the download if the screen closes before
			// it ends.
			activity.downloadDone = false;
			activity.startDownload(activity.selectedIndex);
		} else {
			activity.downloadDone = true;
			activity.editor = activity.prefs.edit();
			activity.editor.putInt("background_wallpaper",
					activity.selectedIndex);
			activity.editor.commit();
			activity.finishWithWallpaper();
		}

	}
}
