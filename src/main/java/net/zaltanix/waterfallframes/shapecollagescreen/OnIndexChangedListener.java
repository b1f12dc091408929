package net.zaltanix.waterfallframes.shapecollagescreen;

/**
 * Callback receiving an index.
 */
public interface OnIndexChangedListener {
    /**
     * Implementations receive the index that is now current.
     */
    public void onIndexChanged(int index);
}
