/*
 * Loads each sticker path into a bitmap on a background thread, wraps it in a sprite and posts it
 * to the UI thread, where it is added to the cover view and placed centred on the screen. Paths
 * that load no bitmap are skipped. A progress dialog covers the work, and afterwards the bottom
 * bar is hidden and the view redrawn.
 */
package net.zaltanix.waterfallframes.fbcover;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import net.zaltanix.waterfallframes.sprite.PhotoSprite;
import net.zaltanix.waterfallframes.stickers.StickerImageLoader;

class StickerLoadTask extends AsyncTask<Void, Void, Void> {
    final FacebookCoverActivity activity;

    StickerLoadTask(FacebookCoverActivity activity) {
        this.activity = activity;
    }

    protected Void loadStickers(Void... params) {
        if (activity.stickerPaths != null) {
            for (int i = 0; i < activity.stickerPaths.size(); i++) {
                Log.v("FacebookCover", "Size" + activity.stickerPaths.size());
                Bitmap stickerBmp = StickerImageLoader.getInstance().loadBitmap(activity.stickerPaths.get(i));
                if (stickerBmp != null) {
                    final Resources res = activity.getResources();
                    final PhotoSprite sprite = new PhotoSprite(stickerBmp, res);

                    // Offset that centres the bitmap on screenSize, using integer division: for a
                    // 1080x1920 screen and a 200x100 bitmap it is {440, 910}.
                    final int[] offset = {activity.screenSize.x / 2 - stickerBmp.getWidth() / 2, activity.screenSize.y / 2 - stickerBmp.getHeight() / 2};
                    Log.v("test sticker", activity.screenSize.x + " " + activity.screenSize.y);
                    // The view's item list is changed on the UI thread, which draws and touches it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.coverView.addItem(sprite);
                            // With lastSticker true, placeSticker initializes only the last item,
                            // which is the sprite added just before it in this runnable.
                            activity.coverView.placeSticker(activity, true, offset);
                        }
                    });
                }
            }
        }
        return null;
    }

    protected void finishLoading(Void result) {
        // Checked with isShowing so a dialog that is already closed is not dismissed again.
        if (activity.stickerProgress.isShowing()) {
            activity.stickerProgress.dismiss();
        }

        activity.bottomBar.setVisibility(View.GONE);
        activity.coverView.invalidate();

        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadStickers(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        finishLoading(aVoid);
    }

    @Override
    protected void onPreExecute() {
        activity.stickerProgress.show();
        super.onPreExecute();
    }
}
