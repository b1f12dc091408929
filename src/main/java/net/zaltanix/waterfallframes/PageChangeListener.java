package net.zaltanix.waterfallframes;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	
	final FrameSelectionScreen screen;
	
	
	PageChangeListener(FrameSelectionScreen screen){
		this.screen = screen;
	}


	private void wrapUnlessSecondTab(){
		if(!isSecondTab())wrapAround();
	}
	

	private boolean isSecondTab(){
		return screen.frameType==2;
	}
	
	/**
	 * Passes the last index when on page 0 and index 0 when on the last page. Any other position
	 * passes nothing.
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
		if(state == 0)
			wrapUnlessSecondTab();
	}
	
	
	@Override
	public void onPageSelected(int arg0) {
		screen.savedPosition = arg0;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		screen.collageEnabled = true;
		screen.loadNeighbourImages();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Runs before frameType is overwritten below, so the second-tab check sees the earlier
		// value.
		onScrollIdle(arg0);
		screen.frameType = arg0;
	}
	
	
	
	
}
