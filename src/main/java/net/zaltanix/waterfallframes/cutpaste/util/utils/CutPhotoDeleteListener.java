/*
 * Handles a dialog button press by deleting the file at the screen's imagePath, showing a toast
 * only when the delete succeeds, and then closing the screen whether or not it did.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class CutPhotoDeleteListener implements android.content.DialogInterface.OnClickListener {

	final AdvancedImageDisplayScreen screen;

	CutPhotoDeleteListener(AdvancedImageDisplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File file = new File(screen.imagePath);
		if (file.delete()) {
			Toast.makeText(screen, "Previously Cut Photo Deleted",
					Toast.LENGTH_SHORT).show();
		}
		screen.finish();
	}

}
