/*
 * Dialog button handler that only closes its dialog; the sticker view is left untouched, and the
 * stored activity is never read.
 */
package net.zaltanix.waterfallframes.smartblend;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener{

	final StickerActivity activity;
	final AlertDialog dialog;
	CancelClickListener(StickerActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
