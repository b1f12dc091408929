/*
 * Callback pair: one reports a shape as rectangle, path and touch points; the other reports an
 * item change with a point.
 */
package net.zaltanix.waterfallframes.textoverimageview;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

import net.zaltanix.waterfallframes.sprite.TouchPoint;

public interface OnShapeChangeListener {
    abstract void onShapeChanged(RectF rect, Path path, List<TouchPoint> pts);
    abstract void onItemChanged(Object item, TouchPoint pt);
}
