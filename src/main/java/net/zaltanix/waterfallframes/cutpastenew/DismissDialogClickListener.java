/*
 * Click listener that dismisses the AlertDialog passed to its constructor whenever its view is
 * clicked, whichever view that is.
 */
package net.zaltanix.waterfallframes.cutpastenew;

import android.app.AlertDialog;
import android.view.View;

import net.zaltanix.waterfallframes.cutpaste.util.utils.EditActivity;

class DismissDialogClickListener implements View.OnClickListener {
	DismissDialogClickListener(EditActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}

	final EditActivity activity;
	final AlertDialog dialog;
}
