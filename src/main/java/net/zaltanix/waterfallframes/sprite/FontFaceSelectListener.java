/*
 * Finds the font file of the face picked in the spinner through fontFiles by its display name,
 * applies that typeface to AddTextDialog's preview, then refreshes the preview text.
 */
package net.zaltanix.waterfallframes.sprite;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

class FontFaceSelectListener implements AdapterView.OnItemSelectedListener {
	FontFaceSelectListener(AddTextDialog dialog) {
		this.owner = dialog;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
		long id) {
		String selected = parent.getItemAtPosition(position).toString();
		String filepath = (String) this.owner.fontFiles.get(selected);
		Typeface t = FontUtils.getTypeface(this.owner.context, filepath);

		// When FontUtils returns no typeface, the preview keeps its previous one.
		if (t != null) {
			this.owner.preview.setTypeface(t);
		}

		this.owner.updatePreview();
	}

	public void onNothingSelected(AdapterView<?> parent) {}

	final AddTextDialog owner;
}
