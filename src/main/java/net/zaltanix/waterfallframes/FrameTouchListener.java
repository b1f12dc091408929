/*
 * Turns a touch that goes down and up with no pager scroll in between into a click.
 * PageChangeListener sets pageScrolled on every scroll step. Returning false leaves the event
 * unconsumed for the view's own handling.
 */
package net.zaltanix.waterfallframes;

import android.view.MotionEvent;
import android.view.View;

class FrameTouchListener implements View.OnTouchListener {
	
	final FrameSelectionScreen screen;
	
	FrameTouchListener(FrameSelectionScreen app){
		this.screen = app;
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN : {
				screen.pageScrolled = false;
				break;
			}
			case MotionEvent.ACTION_UP : {
				if(!screen.pageScrolled) {
					v.performClick();
					screen.pageScrolled = false;
				}
				break;
			}
		}
		return false;
	}

	
	
	
	
}
