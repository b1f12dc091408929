/*
 * Handles AddTextDialog's Done button. With non-empty text it saves the text, size, face, font
 * path, both spinner positions and color to BrushSettings, then calls the host's onTextAdded and
 * dismisses the dialog. With empty text it only shows a toast and keeps the dialog open.
 */
package net.zaltanix.waterfallframes.sprite;

import android.view.View;
import android.widget.Toast;

class DoneClickListener implements View.OnClickListener {
	DoneClickListener(AddTextDialog dialog) {
		this.owner = dialog;
	}

	public void onClick(View v) {
		if (this.owner.nameInput.getText().toString().length() > 0) {
			BrushSettings.setText(this.owner.context, this.owner.nameInput
				.getText().toString());
			// Size entries must be whole numbers here, since parseInt throws NumberFormatException
			// on a value such as "12.5".
			BrushSettings.setTextSize(this.owner.context, Integer.parseInt(this.owner.fontSizeSpinner
				.getSelectedItem().toString()));
			BrushSettings.setFontFace(this.owner.context, this.owner.fontFaceSpinner
				.getSelectedItem().toString());
			BrushSettings.setFontPath(this.owner.context, (String) this.owner .fontFiles
				.get(this.owner.fontFaceSpinner.getSelectedItem()
				  .toString()));
			BrushSettings.setFontSizePosition(this.owner.context, this.owner.fontSizeSpinner.getSelectedItemPosition());
			BrushSettings.setFontFacePosition(this.owner.context, this.owner.fontFaceSpinner.getSelectedItemPosition());
			BrushSettings.setTextColor(this.owner.context, this.owner.color);
			// All settings are already stored by the time this callback runs.
			this.owner.host.onTextAdded();
			this.owner.dialog.dismiss();
		} else {
			Toast.makeText(this.owner.context, "Please Add Name. ", Toast.LENGTH_SHORT).show();
		}
	}

	final AddTextDialog owner;
}
