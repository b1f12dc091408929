/*
 * Dialog button handler that removes the activity's pending sticker from its sticker view and then
 * closes the dialog it was built with.
 */
package net.zaltanix.waterfallframes.smartblend;

import android.app.AlertDialog;
import android.view.View;

class ApplyClickListener implements View.OnClickListener{
	final StickerActivity activity;
	final AlertDialog dialog;
	ApplyClickListener(StickerActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.stickerView.removeSticker(activity.stickerToDelete);
		dialog.dismiss();
	}
}
