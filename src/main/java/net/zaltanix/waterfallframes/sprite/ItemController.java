package net.zaltanix.waterfallframes.sprite;

import net.zaltanix.waterfallframes.textoverimageview.DrawCallback;

/**
 * Implemented by the views whose items GestureHandler moves, scales and rotates.
 */
public interface ItemController {
	/** The item under the touch, or null. */
	Object findItemAt(TouchPoint touchPoint);

	/** Writes the item's current position, scale and rotation into the callback. */
	void describeItem(Object item, DrawCallback callback);

	/** Applies the callback's values to the item; false when the item refused them. */
	boolean transformItem(Object item, DrawCallback callback, TouchPoint touchPoint);

	/** A tap; item is null when the tap hit no item. */
	void onItemTapped(Object item, TouchPoint touchPoint);

	/** The item was grabbed (brought to the top), or null when the fingers are lifted. */
	void moveItemToTop(Object item, TouchPoint touchPoint);
}
