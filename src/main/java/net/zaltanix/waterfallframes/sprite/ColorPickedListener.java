/*
 * Takes the color chosen in AddTextDialog's picker, stores it in the dialog's color field and
 * applies it to the preview text and the swatch; cancelling changes nothing.
 */
package net.zaltanix.waterfallframes.sprite;

import com.km.colorpickerlibrary.ColorPickerDialog;
import com.km.colorpickerlibrary.OnColorPickedListener;

class ColorPickedListener implements OnColorPickedListener {
	ColorPickedListener(AddTextDialog dialog) {
		this.owner = dialog;
	}

	public void onColorPicked(ColorPickerDialog dialog, int selectedColor) {
		this.owner.color = selectedColor;
		this.owner.preview.setTextColor(this.owner.color);
		this.owner.colorView.setColor(this.owner.color);
		this.owner.updatePreview();
	}

	public void onCancel(ColorPickerDialog dialog) {}

	final AddTextDialog owner;
}
