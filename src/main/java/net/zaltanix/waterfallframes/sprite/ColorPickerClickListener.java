/*
 * When its view is clicked, it opens AddTextDialog's color picker.
 */
package net.zaltanix.waterfallframes.sprite;

import android.view.View;

class ColorPickerClickListener implements View.OnClickListener {
	ColorPickerClickListener(AddTextDialog dialog) {
		this.owner = dialog;
	}

	public void onClick(View v) {
		this.owner.showColorPicker();
	}

	final AddTextDialog owner;
}
