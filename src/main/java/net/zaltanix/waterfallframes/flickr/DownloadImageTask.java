/*
 * Downloads one image from the URL given as the first parameter, decodes it, notes whether it is
 * wider than tall and writes it as a PNG named after the current time in milliseconds at the root
 * of external storage. Back on the UI thread it posts OpenEditorRunnable, which reads savedPath
 * and isLandscape from this task, and then dismisses the activity's progress dialog.
 */
package net.zaltanix.waterfallframes.flickr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class DownloadImageTask extends AsyncTask {

    final FlickrActivity activity;
    String savedPath = null;
    boolean isLandscape;

    DownloadImageTask(FlickrActivity activity) {
        this.activity = activity;
    }

    private void saveBitmap(Bitmap bitmap) throws IOException {
        // Example: a millisecond time of 123 gives the file 123.png directly under the external
        // storage root.
        savedPath = Environment.getExternalStorageDirectory().toString() + "/" + System.currentTimeMillis() +".png";
        File file = new File(savedPath);
        file.getParentFile().mkdirs();
        FileOutputStream fout = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout);
        } finally {
            fout.close();
        }
    }

    protected String downloadImage(String... args) {
        try {
            // openStream, not getContent: a JVM host hands image content back as an image
            // source, not a stream.
            InputStream is = new URL(args[0]).openStream();
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }

            // A stream that does not decode leaves savedPath null and isLandscape false, and the
            // editor is still opened; any exception is only logged, with the same outcome.
            if (bitmap != null) {
                // A square image counts as portrait, since the width must strictly exceed the
                // height.
                isLandscape=bitmap.getWidth()>bitmap.getHeight()?true:false;
                saveBitmap(bitmap);
            }
        } catch (Exception e) {
            Log.d("KM", "unable to download facebook Image", e);
        }

        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadImage((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onDownloadComplete((String) result);
    }

    protected void onDownloadComplete(String result) {
        activity.runOnUiThread(new OpenEditorRunnable(this));
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
