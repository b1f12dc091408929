/*
 * On success the shape selection view is hidden, and on failure a toast is shown. The drawing view
 * is redrawn in both cases.
 */
package net.zaltanix.waterfallframes;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

/**
 * Loads the picture at the first path into the frame stored in
 * EditLandscapeScreen.frameInfo. The work runs off the main thread behind a non-cancelable
 * dialog.
 */
class LandscapePictureLoadTask extends AsyncTask<String, Void, Boolean> {
    final EditLandscapeScreen screen;
    ProgressDialog progressDialog;

    LandscapePictureLoadTask(final EditLandscapeScreen screen) {
        this.screen = screen;
    }

    /**
     * Only the first path is used. Any exception from addTextOverlay becomes false, so the main
     * thread sees a plain failure instead of a crash.
     */
    protected Boolean loadPicture(String... imagePath) {
        try {
            return screen.addTextOverlay(imagePath[0], EditLandscapeScreen.frameInfo);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs on the main thread after the load. It dismisses the dialog from onPreExecute, which
     * AsyncTask always runs first.
     */
    protected void onPictureLoaded(Boolean result) {
        progressDialog.dismiss();
        screen.drawView.invalidate();
        if (!result) {
            Toast.makeText(screen, screen.getString(R.string.image_cannot_loaded), Toast.LENGTH_LONG).show();
        } else {
            screen.shapeSelectionView.setVisibility(View.GONE);
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return loadPicture(params);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        onPictureLoaded(aBoolean);
    }

    @Override
    protected void onPreExecute() {
        // A new dialog is made on each execution, with the screen as its context.
        progressDialog = new ProgressDialog(screen);
        progressDialog.setMessage("loading picture in frame");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
