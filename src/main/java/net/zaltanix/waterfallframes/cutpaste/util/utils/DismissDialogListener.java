/*
 * Click handler that dismisses the AlertDialog given to its constructor whenever the view it is
 * set on is clicked.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

	final AlertDialog dialog;
	final StickerActivity activity;

	DismissDialogListener(StickerActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
