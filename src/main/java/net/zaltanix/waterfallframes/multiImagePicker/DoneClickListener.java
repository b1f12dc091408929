/*
 * Click handler for the done action. When the selected strip holds at least one path, it returns
 * the whole list under arrayImage with RESULT_OK and closes the picker.
 */
package net.zaltanix.waterfallframes.multiImagePicker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final MultiImagePickerController controller;

    DoneClickListener(MultiImagePickerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        // With an empty selection the click does nothing and the picker stays open.
        if (this.controller.selectedAdapter.photos.size() > 0) {
            Intent dataIntent = new Intent();
            dataIntent.putExtra("arrayImage", this.controller.selectedAdapter.photos);
            this.controller.activity.setResult(Activity.RESULT_OK, dataIntent);
            this.controller.activity.finish();
        }
    }
}
