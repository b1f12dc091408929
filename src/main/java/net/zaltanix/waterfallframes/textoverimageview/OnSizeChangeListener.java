package net.zaltanix.waterfallframes.textoverimageview;

/**
 * Notified with the new width and height after a size change.
 */
public interface OnSizeChangeListener {
    public void onSizeChanged(int width, int height);
}
