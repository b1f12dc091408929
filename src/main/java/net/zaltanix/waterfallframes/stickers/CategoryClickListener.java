/*
 * Opens the sticker picker for the tapped category, passing its name, its sticker-list URL (base
 * plus url) and the orientation flag, and waits for a result under request code 1001, which the
 * category activity checks.
 */
package net.zaltanix.waterfallframes.stickers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CategoryClickListener implements AdapterView.OnItemClickListener {

	final StickerCategoryActivity activity;

	CategoryClickListener(StickerCategoryActivity activity) {

		this.activity = activity;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Position indexes StickerConfig.categories directly, the same list setupGrid gives the
		// adapter.
		String filename=((StickerCategoryItem) StickerConfig.categories.get(position)).getName();
		String path=((StickerCategoryItem) StickerConfig.categories.get(position)).getBase()+((StickerCategoryItem) StickerConfig.categories.get(position)).getUrl();
		Intent selection=new Intent(activity,StickerSelectionActivity.class);
		selection.putExtra("filename", filename);
		selection.putExtra("jsonPath", path);
		selection.putExtra(StickerConfig.ORIENTATION_KEY, activity.isLandscape);
		activity.startActivityForResult(selection, 1001);
	}

}
