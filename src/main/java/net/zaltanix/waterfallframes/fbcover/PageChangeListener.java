package net.zaltanix.waterfallframes.fbcover;

import android.support.v4.view.dc;

class PageChangeListener implements dc {

    final FrameSelectionScreen_Fb screen;

    PageChangeListener(FrameSelectionScreen_Fb screen) {
        this.screen = screen;
    }

    /**
     * Wrapping only happens if the state before this idle was not 2.
     */
    private void loopIfNotSettling() {
        if (!isSettling()) {
            wrapToEdgePage();
        }
    }

    // 2 is the settling scroll state
    private boolean isSettling() {
        return screen.lastCount == 2;
    }

    /**
     * Index 0 goes to pageCount - 1 and index pageCount - 1 goes to 0; middle indexes are left
     * alone. With one page, only the first branch runs.
     */
    private void wrapToEdgePage() {
        int pageCount = screen.viewPager.getAdapter().a();
        if (screen.lastIndex == 0) {
            screen.viewPager.a(pageCount - 1, false);
        } else if (screen.lastIndex == pageCount - 1) {
            screen.viewPager.a(0, false);
        }
    }

    private void onPageIdle(final int state) {
        if (state == 0) {
            loopIfNotSettling();
        }
    }

    @Override
    public void a(final int index) {
        screen.lastIndex = index;
    }

    @Override
    public void a(final int index, final float positionOffset, final int positionOffsetPixels) {
        screen.ready = true;
        screen.updatePreviews();
    }

    @Override
    public void b(final int state) {
        onPageIdle(state);
        // Stored after onPageIdle runs, so isSettling sees the previous state rather than this
        // one.
        screen.lastCount = state;
    }
}
