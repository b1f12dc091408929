/*
 * Callbacks through which a sticker or category download reports its outcome.
 */
package net.zaltanix.waterfallframes.stickers;

import java.util.ArrayList;

public interface StickerListener {

	void onLoadFailed();
	
	void onStickersLoaded(String fileName,ArrayList stickers);
	
	void onCategoriesLoaded(ArrayList categories);
	
	void onNoNetwork();
	
}
