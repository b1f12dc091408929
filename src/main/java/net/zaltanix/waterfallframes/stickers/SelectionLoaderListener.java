/*
 * Receives the sticker download for the picker activity: loaded stickers are cached and shown,
 * while failure or no network closes the picker.
 */
package net.zaltanix.waterfallframes.stickers;

import java.util.ArrayList;
import java.util.HashMap;

class SelectionLoaderListener implements StickerListener {
	final StickerSelectionActivity activity;

	SelectionLoaderListener(StickerSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadFailed() {
		activity.finish();
	}

	@Override
	public void onStickersLoaded(String filename, ArrayList stickers) {
		activity.stickers = stickers;
		// Each cached entry is a one-key map from category name to its stickers, which
		// loadSelection searches before downloading again.
		HashMap<String, ArrayList> map = new HashMap<String, ArrayList>();
		map.put(filename, stickers);
		StickerConfig.selections.add(map);
		activity.showStickers();
	}

	@Override
	public void onCategoriesLoaded(ArrayList categories) {

	}

	@Override
	public void onNoNetwork() {
		activity.toast.show();
		activity.finish();
	}
}
