package net.zaltanix.waterfallframes.textoverimageview;

/**
 * Receives the new horizontal and vertical offsets as whole numbers.
 */
public interface OnOffsetChangeListener {
    void onOffsetChanged(int offsetX, int offsetY);
}
