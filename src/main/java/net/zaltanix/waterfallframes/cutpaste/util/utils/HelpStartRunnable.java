/*
 * Runnable that calls startHelp on the help screen when it runs.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

class HelpStartRunnable implements Runnable
{
	final HelpScreenActivity activity;

	HelpStartRunnable(HelpScreenActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.startHelp();
	}
}
