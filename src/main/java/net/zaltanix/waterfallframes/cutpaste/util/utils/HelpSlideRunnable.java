/*
 * Shows a fixed help image, then posts the activity's slideRunnable to run after 1000 ms on a new
 * Handler stored in the activity.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.os.Handler;

import net.zaltanix.waterfallframes.R;

class HelpSlideRunnable implements Runnable
{
	final HelpScreenActivity activity;

	HelpSlideRunnable(HelpScreenActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.helpImage.setImageResource(R.drawable.help_wildanimal_waterfallframes);

		// The handler field is replaced on every run, so the activity only holds the latest one.
		activity.handler = new Handler();
		activity.handler.postDelayed(activity.slideRunnable, 1000);
	}
}
