package net.zaltanix.waterfallframes.textoverimageview;

/**
 * Told which frame slot was tapped: the layout index and the 1-based slot number.
 */
public interface OnOffsetChangeListener {
    void onOffsetChanged(int layoutIndex, int slot);
}
