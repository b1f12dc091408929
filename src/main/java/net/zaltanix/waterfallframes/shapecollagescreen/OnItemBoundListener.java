package net.zaltanix.waterfallframes.shapecollagescreen;

import net.zaltanix.waterfallframes.sprite.TouchPoint;

public interface OnItemBoundListener {
    /**
     * Receives the bound item, its TouchPoint and its position.
     */
    public void onItemBound(Object item, TouchPoint touchPoint, int position);
}
