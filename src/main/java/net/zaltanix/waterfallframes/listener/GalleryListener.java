package net.zaltanix.waterfallframes.listener;

/**
 * Told when the add-text dialog has saved its text settings and the text should be placed.
 */
public interface GalleryListener {
	void onTextAdded();
}
