package net.zaltanix.waterfallframes.helpview;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

/**
 * Interface definition for a callback to be invoked when a selection cutting is completed.
 */
public interface CutListener {
    /**
     * Called when a selection cutting is completed.
     *
     * @param bounds the bounding box of the drawn path
     * @param path the drawn path
     * @param points the drawn points
     */
    public void onCut(RectF bounds, Path path, List points);
}
