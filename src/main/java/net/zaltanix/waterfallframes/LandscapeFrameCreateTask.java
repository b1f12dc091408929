/*
 * Turns each sticker path held by the landscape screen into an unlocked, selected overlay and
 * loads the bitmaps off the main thread. Each overlay is posted to the drawing view's thread
 * together with an arrange call. A result of 1 means success, including when stickerPaths is null,
 * and 0 means an exception was thrown. onFramesCreated then closes the loading dialog and either
 * redraws or reports the failure and finishes the screen.
 */
package net.zaltanix.waterfallframes;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import net.zaltanix.waterfallframes.sprite.BitmapLoader;
import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

class LandscapeFrameCreateTask extends AsyncTask<Void, Void, Integer> {
    final EditLandscapeScreen screen;
    LandscapeFrameCreateTask(EditLandscapeScreen screen) {
        this.screen = screen;
    }

    /**
     * An exception while loading stops the loop and returns 0. Overlays already posted still run.
     */
    protected Integer createFrames(Void... params) {

        Bitmap image = null;
        // rect is never reassigned, so it stays effectively final and the lambda below can capture
        // it.
        RectF rect = null;
        if(screen.stickerPaths != null) {
            try {
                Resources res = screen.getResources();

                for (int i = 0; i < screen.stickerPaths.size(); i++) {
                    if (i < screen.stickerPaths.size()) {
                        image = BitmapLoader.load(screen.getBaseContext(), (String) screen.stickerPaths.get(i), 300, 300);
                    } else {
                        image = null;
                    }
                    TextOverlayItem tempOverlay = new TextOverlayItem(image, res);

                    // The overlay keeps its source path alongside the bitmap.
                    tempOverlay.setImagePath((String) screen.stickerPaths.get(i));

                    tempOverlay.setLocked(false);
                    tempOverlay.setSelected(true);

                    // Arranges with a null rect each time, after every single addition, on the
                    // UI thread ahead of onFramesCreated.
                    screen.drawView.post(() -> {
                        screen.drawView.addItem(tempOverlay);
                        screen.drawView.arrangeItems(screen.getBaseContext(), rect);
                    });
                }
            } catch(Exception e) {
                Log.v("ERROR", e.toString());
                return 0;
            }
        }
        return 1;
    }


    protected void onFramesCreated(Integer integer) {
        if(screen.loadingDialog != null) {
            screen.loadingDialog.dismiss();
        }
        // 0 shows a toast and closes the screen; any other value redraws.
        if(integer == 0) {
            Toast.makeText(screen, "Unable to create Frame", Toast.LENGTH_SHORT).show();
            screen.finish();
        } else {

                screen.drawView.invalidate();

        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return createFrames(params);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        onFramesCreated(integer);
    }

    @Override
    protected void onPreExecute() {
        // loadingDialog must exist before execute, because this call has no null check.
        screen.loadingDialog.show();
    }
}
