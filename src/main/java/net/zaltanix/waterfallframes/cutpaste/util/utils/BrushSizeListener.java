/*
 * Maps seek bar progress to the edit screen's erase brush size with a floor of 5; the start and
 * stop tracking callbacks do nothing.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.widget.SeekBar;

class BrushSizeListener implements SeekBar.OnSeekBarChangeListener
{
	final EditActivity activity;

	BrushSizeListener(EditActivity activity)
	{
		this.activity = activity;
	}

	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Progress 0 through 5 all give size 5, so progress 3 sets 5 while progress 6 sets 6.
		if (progress < 6)
		{
			activity.eraseView.setBrushSize(5);
		}
		else
		{
			activity.eraseView.setBrushSize(progress);
		}
	}
}
