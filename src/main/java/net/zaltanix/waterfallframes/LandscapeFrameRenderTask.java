/*
 * Chooses the frame layout for the landscape editor and renders the collage mask off the main
 * thread, behind a non-cancelable dialog. renderFrame stores the chosen layout in the static
 * EditLandscapeScreen.frameInfo, then renders from its spots and size using the photo's dimensions
 * and the screen's shape resource. On the main thread, a non-null result sets the drawing view's
 * photo and becomes the frame applied to the screen. The dialog is dismissed in every case.
 */
package net.zaltanix.waterfallframes;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import net.zaltanix.waterfallframes.frame.CollageRenderer;
import net.zaltanix.waterfallframes.frame.FrameInfo;
import net.zaltanix.waterfallframes.frame.FrameTemplates;

class LandscapeFrameRenderTask extends AsyncTask<Integer, Void, Bitmap> {
    final EditLandscapeScreen screen;
    ProgressDialog progressDialog;
    LandscapeFrameRenderTask(EditLandscapeScreen screen) {
        this.screen = screen;
    }

    /**
     * photoBitmap must be set before execute, because its size is read here with no null check. A
     * frameIndex of -1 builds one frame sized to the photo from screen.url. Any other frameIndex
     * picks from the list built with 2 for collages or 1 otherwise.
     */
    protected Bitmap renderFrame(Integer... type) {

        Log.v("test bitmap", screen.photoBitmap.getWidth() + " " +screen.photoBitmap.getHeight() );
        if(screen.frameIndex == -1) {
        EditLandscapeScreen.frameInfo = FrameTemplates.buildSingleFrame(screen, screen.photoBitmap.getWidth(), screen.photoBitmap.getHeight(), screen.url,
                screen.isCollage);
        } else if(screen.isCollage) {

            List<FrameInfo> list = FrameTemplates.buildFrameList(screen, 2);

            EditLandscapeScreen.frameInfo = list.get(screen.frameIndex);
        } else {
            List<FrameInfo> list = FrameTemplates.buildFrameList(screen, 1);
            EditLandscapeScreen.frameInfo = list.get(screen.frameIndex);
        }
        // frameInfo is static and is read later by LandscapePictureLoadTask. This render
        // depends on the value just set.
        return CollageRenderer.renderCollage(screen.getBaseContext(), EditLandscapeScreen.frameInfo.
                        getSpots(), screen.photoBitmap.getWidth(), screen.photoBitmap.getHeight(),
                screen.shapeResId, EditLandscapeScreen.frameInfo.getWidth(), EditLandscapeScreen.frameInfo.getHeight());
    }

    protected void onFrameRendered(Bitmap result) {
        if (result != null) {
            screen.drawView.setPhoto(screen.photoBitmap);

            screen.applyFrame(result);
            screen.drawView.invalidate();
        }
        // Any error thrown while dismissing is swallowed, so the rest of the post-processing still
        // runs.
        try {
            progressDialog.dismiss();
        } catch (Throwable ignored) {}
        super.onPostExecute(result);
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        return renderFrame(params);
    }

    @Override
    protected void onPostExecute(Bitmap mask) {
        onFrameRendered(mask);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(screen);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Frame Creating...");
        progressDialog.show();
        super.onPreExecute();
    }
}
