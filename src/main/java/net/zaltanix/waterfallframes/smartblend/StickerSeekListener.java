/*
 * Pushes seek bar progress into the activity's selected item and redraws the sticker view; changes
 * with no selected item are ignored, and touch start and stop do nothing.
 */
package net.zaltanix.waterfallframes.smartblend;

import android.widget.SeekBar;

class StickerSeekListener implements SeekBar.OnSeekBarChangeListener{
	final StickerActivity activity;
	StickerSeekListener(StickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (activity.selectedItem != null) {
			activity.selectedItem.setProgress(progress);
			activity.stickerView.invalidate();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
