/*
 * Callback receiving a changed item and the touch point involved.
 */
package net.zaltanix.waterfallframes.textoverimageview;

import net.zaltanix.waterfallframes.sprite.TouchPoint;

public interface OnItemChangeListener {
    void onItemChange(Object item, TouchPoint point);
}
