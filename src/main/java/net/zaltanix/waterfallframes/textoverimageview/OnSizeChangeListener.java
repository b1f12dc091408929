package net.zaltanix.waterfallframes.textoverimageview;

/**
 * Told which frame slot button was tapped: the button id and the 1-based slot number.
 */
public interface OnSizeChangeListener {
    public void onSlotClicked(int buttonId, int slot);
}
