/*
 * Sets AddTextDialog's preview text size, in scale-independent pixels, to the entry picked in the
 * size spinner; only the preview changes, and DoneClickListener writes the choice to
 * BrushSettings.
 */
package net.zaltanix.waterfallframes.sprite;

import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

class FontSizeSelectListener implements AdapterView.OnItemSelectedListener {
	FontSizeSelectListener(AddTextDialog dialog) {
		this.owner = dialog;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
		long id) {
		String selected = parent.getItemAtPosition(position).toString();
		float size = Float.parseFloat(selected);
		// Entries of R.array.fontSize must parse as floats.
		this.owner.preview.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void onNothingSelected(AdapterView<?> parent) {}

	final AddTextDialog owner;
}
