/*
 * Callback receiving an item and the touch point of an action on it.
 */
package net.zaltanix.waterfallframes.textoverimageview;

import net.zaltanix.waterfallframes.sprite.TouchPoint;

public interface OnItemActionListener {
    void onItemAction(Object item, TouchPoint point);
}
