/*
 * Forwards every click on the view it is attached to into the selection screen's startEditing.
 */
package net.zaltanix.waterfallframes;

import android.view.View;

class FrameClickListener implements View.OnClickListener {

	final FrameSelectionScreen screen;
	
	FrameClickListener(FrameSelectionScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v) {
		screen.startEditing();
	}
	
	
	
}
