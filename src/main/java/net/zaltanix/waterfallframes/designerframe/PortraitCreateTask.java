/*
 * Builds the portrait editor's canvas off the main thread. onPreExecute shows a dialog that can't
 * be cancelled. doInBackground records the frame and mask ids for frameIndex and decodes the base
 * bitmap, passing layoutIndex as the resource id. onPostExecute decodes the frame and mask, gives
 * all three to drawView and dismisses the dialog.
 */
package net.zaltanix.waterfallframes.designerframe;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import net.zaltanix.waterfallframes.frame.CollageRenderer;

class PortraitCreateTask extends AsyncTask<Integer, Void, Bitmap> {
    final ActivityDesignerFramePortrait activity;

    ProgressDialog progressDialog;
    private int frameResId;
    private int maskResId;
    private Bitmap bitmap;

    PortraitCreateTask(ActivityDesignerFramePortrait _activity) {
        activity = _activity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Frame Creating...");
        progressDialog.show();
        super.onPreExecute();
    }

    protected Bitmap createFrame(Integer... params) {
        // A frameIndex outside 0 to 5 throws here on the worker thread, before any result reaches
        // showFrame.
        frameResId = FrameData.frameResIds[activity.frameIndex];
        maskResId = FrameData.blackFrameResIds[activity.frameIndex];
        bitmap = CollageRenderer.decodeResource(activity,
                activity.layoutIndex);
        return bitmap;
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        return createFrame(params);
    }

    protected void showFrame(Bitmap result) {
        // A null base bitmap leaves drawView unchanged, but the dialog is still dismissed.
        if (result != null) {
            Bitmap frame = CollageRenderer.decodeResource(activity,
                    frameResId);
            Bitmap black = CollageRenderer.decodeResource(activity,
                    maskResId);
            activity.drawView.setOverlays(frame, black);
            activity.drawView.setBaseBitmap(result);
            activity.drawView.invalidate();
        }
        // Any Throwable from dismiss is swallowed, so the task still completes.
        try {
            progressDialog.dismiss();
        } catch (Throwable ignored) {
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showFrame(result);
    }
}
