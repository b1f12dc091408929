/*
 * Dialog button handler that deletes the file at the screen's imagePath and then closes that
 * screen.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class DeleteImageClickListener implements android.content.DialogInterface.OnClickListener
{
	final ImageDisplayScreen activity;

	DeleteImageClickListener(ImageDisplayScreen activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		File file = new File(activity.imagePath);
		boolean isDeleted = file.delete();
		// The toast appears only when File.delete reports success; the screen finishes either way.
		if (isDeleted)
		{
			Toast.makeText(activity, "Creation deleted.", Toast.LENGTH_SHORT).show();
		}

		activity.finish();
	}
}
