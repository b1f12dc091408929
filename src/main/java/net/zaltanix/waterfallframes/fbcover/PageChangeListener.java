/*
 * Turns the pager into a loop: when scrolling goes idle without having settled, a last selected
 * page of 0 jumps to the final page and the final page jumps to 0, with no animation. The last
 * index and the last scroll state live on the shared screen, and every scroll event also marks the
 * screen as scrolled and refreshes its previews.
 */
package net.zaltanix.waterfallframes.fbcover;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final FrameSelectionScreen_Fb screen;

    PageChangeListener(FrameSelectionScreen_Fb screen) {
        this.screen = screen;
    }

    /**
     * Wrapping only happens if the state before this idle was not settling.
     */
    private void loopIfNotSettling() {
        if (!isSettling()) {
            wrapToEdgePage();
        }
    }

    private boolean isSettling() {
        return screen.lastScrollState == ViewPager.SCROLL_STATE_SETTLING;
    }

    private void wrapToEdgePage() {
        int pageCount = screen.viewPager.getAdapter().getCount();
        if (screen.lastIndex == 0) {
            screen.viewPager.setCurrentItem(pageCount - 1, false);
        } else if (screen.lastIndex == pageCount - 1) {
            screen.viewPager.setCurrentItem(0, false);
        }
    }

    private void onPageIdle(final int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            loopIfNotSettling();
        }
    }

    @Override
    public void onPageSelected(final int index) {
        screen.lastIndex = index;
    }

    @Override
    public void onPageScrolled(final int index, final float positionOffset, final int positionOffsetPixels) {
        screen.pageScrolled = true;
        screen.updatePreviews();
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // Runs before the new state is stored, so isSettling still sees the state that came before
        // this idle.
        onPageIdle(state);
        screen.lastScrollState = state;
    }
}
