/*
 * Keeps an AddTextDialog's preview in step with its text field: only the after-change callback
 * acts, and it asks the owning dialog to redraw the preview.
 */
package net.zaltanix.waterfallframes.sprite;

import android.text.Editable;
import android.text.TextWatcher;

class NameTextWatcher implements TextWatcher {
	NameTextWatcher(AddTextDialog dialog) {
		this.owner = dialog;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	/** The preview follows the text as it is typed. */
	public void afterTextChanged(Editable s) {
		this.owner.updatePreview();
	}

	final AddTextDialog owner;
}
