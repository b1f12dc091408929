/*
 * Shared check-change handler for the photo grid's toggles. It reads the cell position from the
 * button's tag, which must be an Integer, and stores the new checked state for that position.
 */
package net.zaltanix.waterfallframes.multiImagePicker;

import android.widget.CompoundButton;

class MultiPhotoCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MultiPhotoAdapter owner;

    MultiPhotoCheckListener(MultiPhotoAdapter owner) {
        this.owner = owner;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.owner.checkedStates.put(((Integer) compoundButton.getTag()).intValue(), isChecked);
        if (this.owner.controller.multiPhotoAdapter.getSelectedItems().size() > 0) {
        }
    }
}
