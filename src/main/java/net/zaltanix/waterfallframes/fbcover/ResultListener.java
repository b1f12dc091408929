/*
 * Callback that hands back a transformed object together with the selected TouchPoint.
 */
package net.zaltanix.waterfallframes.fbcover;

import net.zaltanix.waterfallframes.sprite.TouchPoint;

public interface ResultListener {
    void onResult(final Object transformed, final TouchPoint selected);
}
