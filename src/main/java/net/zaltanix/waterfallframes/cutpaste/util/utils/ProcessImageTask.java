/*
 * Runs a preview cut in the background and shows it in the result dialog. onPreExecute shows the
 * progress dialog, and doInBackground calls performCut with flag false. showResult reads the
 * outcome from activity.cutBitmap and wires the dialog's apply, cancel and save buttons. Each
 * listener holds this task so it can reach the cut rectangle, path and dialog. The fields are
 * fixed at construction, so the later apply or save tasks redo the cut on the same region.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;

class ProcessImageTask extends AsyncTask {
    final ImageView cancelButton;
    final RectF cutRect;
    final Path cutPath;
    final ImageView processButton;
    final ProgressDialog progressDialog;
    final Dialog resultDialog;
    final ImageView resultImage;
    final ImageView saveButton;
    final StickerActivity activity;

    ProcessImageTask(StickerActivity activity, RectF cutRect, Path cutPath, ProgressDialog progressDialog, Dialog resultDialog, ImageView resultImage, ImageView processButton, ImageView cancelButton, ImageView saveButton) {
        super();
        this.activity=activity;
        this.cutRect = cutRect;
        this.cutPath = cutPath;
        this.progressDialog = progressDialog;
        this.resultDialog = resultDialog;
        this.resultImage = resultImage;
        this.processButton = processButton;
        this.cancelButton = cancelButton;
        this.saveButton = saveButton;
    }

    protected String cutImage(String... params) {
        try {
            // An IOException is only logged. The task's result is always null, which is why
            // showResult checks cutBitmap instead.
            StickerActivity.performCut(this.activity, cutRect, cutPath, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void showResult(String result) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // performCut refused the loop and said so: it is dropped as CutPasteView drops a too-small one.
        if (this.activity.cutBitmap == null) {
            this.activity.drawingView.clearPath();
            return;
        }
        // The dialog opens only when cutMode is not 0 and it is not already marked shown. The
        // preview image and listeners are updated either way, so a later cut refreshes a dialog
        // that is already open.
        if (this.activity.cutMode != 0 && !this.activity.resultDialogShown) {
            this.resultDialog.show();
            this.activity.resultDialogShown = true;
        }
        this.resultImage.setImageBitmap(this.activity.cutBitmap);
        // New listeners are bound to this task on each run, so the buttons act on the latest cut
        // region.
        this.processButton.setOnClickListener(new ProcessClickListener(this));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        this.saveButton.setOnClickListener(new SaveClickListener(this));
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return cutImage((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
        super.onPreExecute();
    }
}
