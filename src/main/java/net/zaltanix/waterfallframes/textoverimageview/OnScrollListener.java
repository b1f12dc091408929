package net.zaltanix.waterfallframes.textoverimageview;

/**
 * Scroll position arrives as integer percentages for each axis.
 */
public interface OnScrollListener {
    public void onScrolled(int scrollPercentX, int scrollPercentY);
}
