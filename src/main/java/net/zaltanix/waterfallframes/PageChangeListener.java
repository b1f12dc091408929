/*
 * Makes the frame pager wrap around and records pager state on the screen. On becoming idle, a
 * pager resting on the first page jumps to the last and one on the last page jumps to the first,
 * without animation. The jump happens only when idle did not follow settling, as when a drag at an
 * end page cannot move. Every scroll step also flags pageScrolled for FrameTouchListener and asks
 * the screen to load neighbouring images.
 */
package net.zaltanix.waterfallframes;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	
	final FrameSelectionScreen screen;
	
	
	PageChangeListener(FrameSelectionScreen screen){
		this.screen = screen;
	}


	private void wrapUnlessSettling(){
		if(!isSettling())wrapAround();
	}
	

	private boolean isSettling(){
		return screen.lastScrollState==ViewPager.SCROLL_STATE_SETTLING;
	}
	
	/**
	 * With 5 pages, last is 4: savedPosition 0 jumps to 4, 4 jumps to 0, and pages 1 to 3 stay
	 * put.
	 */
	private void wrapAround(){
		int count = screen.pager.getAdapter().getCount();
		int last = count - 1;
		if(screen.savedPosition == 0 )
			screen.pager.setCurrentItem(last, false);
		else if(screen.savedPosition == last)
			screen.pager.setCurrentItem(0, false);
	}
	
	private void onScrollIdle(int state){
		if(state == ViewPager.SCROLL_STATE_IDLE)
			wrapUnlessSettling();
	}
	
	
	@Override
	public void onPageSelected(int position) {
		screen.savedPosition = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		screen.pageScrolled = true;
		screen.loadNeighbourImages();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Runs before lastScrollState is overwritten below, so the settling check sees the earlier
		// value.
		onScrollIdle(state);
		screen.lastScrollState = state;
	}
	
	
	
	
}
