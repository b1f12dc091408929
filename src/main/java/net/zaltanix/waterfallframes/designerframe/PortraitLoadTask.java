/*
 * Loads one picture into a slot of the portrait design off the main thread. loadPicture passes the
 * first path to loadImageIntoSlot. showLoadResult then closes the dialog, redraws drawView and
 * shows an error toast when the result is false.
 */
package net.zaltanix.waterfallframes.designerframe;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import net.zaltanix.waterfallframes.R;

class PortraitLoadTask extends AsyncTask<String, Void, Boolean> {
    final ActivityDesignerFramePortrait portrait;

    PortraitLoadTask(ActivityDesignerFramePortrait _activity) {
        portrait = _activity;
    }

    ProgressDialog progressDialog;

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(portrait);
        progressDialog.setMessage("loading picture in frame");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return loadPicture(params);
    }

    protected Boolean loadPicture(String... imagePath) {
        Boolean result = false;
        // Any exception, including an empty argument list failing on imagePath[0], is logged and
        // reported as false instead of ending the task.
        try {
            result = portrait.loadImageIntoSlot(imagePath[0]);
        } catch (Exception e) {
            Log.v("KM", "Error while adding", e);
            result = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showLoadResult(result);
    }

    protected void showLoadResult(Boolean result) {
        progressDialog.dismiss();
        portrait.drawView.invalidate();

        // Display error message if any
        if (!result) {
            Toast.makeText(portrait, portrait.getString(R.string.image_cannot_loaded),
                    Toast.LENGTH_LONG).show();
        }
    }
}
