package net.zaltanix.waterfallframes.designerframe;

import android.support.v4.view.ViewPager;

/**
 * Makes the frame pager wrap around when a scroll comes to rest on the first or last page.
 */
class FrameSelectionPageListener implements ViewPager.OnPageChangeListener {
    final FrameSelectionForDesignerFrame frame;

    FrameSelectionPageListener(FrameSelectionForDesignerFrame _frame) {
        frame = _frame;
    }

    private void settleIfIdle() {
        if (!isSettling()) {
            wrapPage();
        }
    }

    private boolean isSettling() {
        return frame.lastScrollState == ViewPager.SCROLL_STATE_SETTLING;
    }

    // Jumps from the first page to the last one and from the last one to the first
    private void wrapPage() {
        int numPages = frame.framePager.getAdapter().getCount();
        // With a single page, both ends are page 0, so the pager jumps to itself.
        if (frame.savedPageIndex == 0) {
            frame.framePager.setCurrentItem(numPages - 1, false);
        } else if (frame.savedPageIndex == numPages - 1) {
            frame.framePager.setCurrentItem(0, false);
        }
    }

    private void handleScrollState(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                settleIfIdle();
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
            case ViewPager.SCROLL_STATE_SETTLING:
            default:
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        frame.savedPageIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                  int positionOffsetPixels) {
        // Any scroll movement marks the gesture, so the touch listener skips the click.
        frame.pageScrolled = true;
        frame.updatePreviews();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // This runs before lastScrollState is updated, so isSettling sees the previous state. The
        // wrap happens only when idle follows a state other than settling.
        handleScrollState(state);
        frame.lastScrollState = state;
    }
}
