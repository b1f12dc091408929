/*
 * Records each checkbox toggle in MultiPhotoAdapter.checkedStates, keyed by the integer tag on the
 * button.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery;

import android.widget.CompoundButton;

class CheckStateListener implements CompoundButton.OnCheckedChangeListener {
	final MultiPhotoAdapter adapter;
	
	CheckStateListener(MultiPhotoAdapter adapter) {
		this.adapter = adapter;
	}
	
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    	// The tag must be an Integer. Any other type throws ClassCastException, and a null tag
    	// throws NullPointerException on unboxing.
    	adapter.checkedStates.put((Integer)compoundButton.getTag(), isChecked);
    }
}
