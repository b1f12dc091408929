package net.zaltanix.waterfallframes.shapecollagescreen;

import android.support.v4.view.ViewPager;

/**
 * Keeps the previews in step with the pager and makes it wrap around when a scroll comes to rest
 * on the first or last page.
 */
class FramePageChangeListener implements ViewPager.OnPageChangeListener {
    final FrameSelectionForShapeCollageScreen screen;

    FramePageChangeListener(FrameSelectionForShapeCollageScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPageSelected(int position) {
        screen.lastIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any scroll movement marks the gesture, so the touch listener skips the click.
        screen.pageScrolled = true;
        screen.updatePreviewImages();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // lastScrollState still holds the previous state here: the wrap happens only when idle
        // follows a state other than settling.
        if (state == ViewPager.SCROLL_STATE_IDLE
                && screen.lastScrollState != ViewPager.SCROLL_STATE_SETTLING) {
            int numPages = screen.pager.getAdapter().getCount();
            if (screen.lastIndex == 0) {
                screen.pager.setCurrentItem(numPages - 1, false);
            } else if (screen.lastIndex == numPages - 1) {
                screen.pager.setCurrentItem(0, false);
            }
        }
        screen.lastScrollState = state;
    }
}
