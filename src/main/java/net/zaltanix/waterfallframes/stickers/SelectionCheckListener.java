/*
 * Records each toggle's checked state in the adapter's checkedStates under the position that
 * getView stored in the button's tag.
 */
package net.zaltanix.waterfallframes.stickers;

import android.widget.CompoundButton;

class SelectionCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SelectionAdapter adapter;
	
	SelectionCheckListener(SelectionAdapter adapter){
		
		this.adapter=adapter;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// the button's tag holds its grid position
		int pos= (Integer) buttonView.getTag();

		adapter.checkedStates.put(pos, isChecked);
	
	}

}
