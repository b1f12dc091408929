/*
 * Builds a collage on a background thread: each selected image path is decoded into a bitmap sized
 * to the activity's cover view, wrapped in an overlay item, and posted to the UI thread, where it
 * is added to the view and fitted. A progress dialog is shown before the work and dismissed after
 * it, and the returned code picks between an error toast and a redraw. Decoding stops at the first
 * path that yields no bitmap. The task reads and changes the activity's selectedImagePaths list
 * and cover view, so both must be set before it runs.
 */
package net.zaltanix.waterfallframes.fbcover;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import net.zaltanix.waterfallframes.sprite.BitmapUtils;
import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

class CollageTask extends AsyncTask<Void, Integer, Integer> {
    final FacebookCoverActivity activity;

    CollageTask(FacebookCoverActivity activity) {
        this.activity = activity;
    }


    /**
     * Returns 1 when the path list is null or the loop ends, including a break on a failed decode;
     * only an exception returns 0. It runs off the UI thread, so view changes are posted rather
     * than made here.
     */
    protected Integer buildCollage(Void... params) {
        if (activity.selectedImagePaths != null) {
            try {

                Bitmap bitmap;
                final Resources res = activity.getResources();


                for (int i = 0; i < activity.selectedImagePaths.size(); i++) {
                    if (i < activity.selectedImagePaths.size()) {
                        // The target size is the cover view's current width and height, read from
                        // this background thread.
                        bitmap = BitmapUtils.decodeSampledBitmap(activity.context, activity.coverView.getWidth(), activity.coverView.getHeight(), true, null, activity.selectedImagePaths.get(i));
                    } else {
                        bitmap = null;
                    }

                    // A failed decode ends the whole loop, so later paths are never tried; items
                    // already posted stay in the view.
                    if (bitmap == null) {
                        int textOverCount = 0;
                        for (int j = 0; j < activity.coverView.getImages().size(); j++) {
                            if (activity.coverView.getImages().get(j) instanceof TextOverlayItem) {
                                textOverCount++;
                            }
                        }

                        int needToRemove = textOverCount * 0;

                        for (int i1 = 0, j = 0; i1 < activity.coverView.getImages().size(); i1++) {
                            if (activity.coverView.getImages().get(i1) instanceof TextOverlayItem) {
                                if (j < needToRemove) {
                                    activity.coverView.resetItem((TextOverlayItem) activity.coverView.getImages().get(i1));
                                    activity.coverView.removeItem(activity.coverView.getImages().get(i1));
                                    j++;
                                }
                            }
                        }
                        System.gc();
                        break;
                    }

                    Log.e("FacebookCoverActivity", "Bmp size:" + bitmap.getWidth() + "," + bitmap.getHeight());

                    if (bitmap != null) {
                        final TextOverlayItem item = new TextOverlayItem(bitmap, res);

                        // The image path is kept on the item through setImagePath.
                        item.setImagePath(activity.selectedImagePaths.get(i));

                        item.setLocked(false);
                        item.setSelected(true);
                        // The view's item list is changed on the UI thread, which draws and touches it.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.coverView.addItem(item);
                                // A null rect makes fitItemToRect act on the last item in the
                                // list, which is this one because addItem appends it just before,
                                // in the same runnable.
                                activity.coverView.fitItemToRect(activity, null);
                            }
                        });

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.v("ERROR", e.toString());
                // Returning 0 leads showResult to show the failure toast instead of redrawing.
                return 0;
            }
        }

        return 1;
    }

    protected void showResult(Integer result) {
        if (activity.collageProgress != null) {
            activity.collageProgress.dismiss();
        }

        if (result == 0) {
            Toast.makeText(activity, "Unable to create collage", Toast.LENGTH_SHORT).show();
        } else {
            Log.v("test", "onPostExecute");
            System.gc();
            activity.coverView.invalidate();
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return buildCollage(params);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        showResult(integer);
    }

    @Override
    protected void onPreExecute() {
        // collageProgress is used here without a null check, though showResult checks it, so it
        // must be set before the task is executed.
        activity.collageProgress.show();
    }
}
