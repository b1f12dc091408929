/*
 * Handles taps on picker grid items by doing nothing; choosing stickers goes through each cell's
 * toggle button instead.
 */
package net.zaltanix.waterfallframes.stickers;

import android.view.View;
import android.widget.AdapterView;

class SelectionClickListener implements AdapterView.OnItemClickListener {

	final StickerSelectionActivity activity;

	SelectionClickListener(StickerSelectionActivity activity) {

		this.activity = activity;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		
	}

}
