/*
 * Starts the download of a tapped photo: with a network, it shows a non-cancelable progress dialog
 * stored on the activity, records the photo's Flickr page and runs DownloadImageTask on the
 * photo's download URL. DownloadImageTask later dismisses that dialog.
 */
package net.zaltanix.waterfallframes.flickr;

import android.app.ProgressDialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

class PhotoClickListener implements AdapterView.OnItemClickListener {

    final SearchPhotosTask searchTask;

    PhotoClickListener(SearchPhotosTask searchTask) {
        this.searchTask = searchTask;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (searchTask.activity.isNetworkAvailable()) {
            try {
                searchTask.activity.progressDialog = new ProgressDialog(searchTask.activity);
                searchTask.activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                searchTask.activity.progressDialog.setMessage("Downloading  photo from Flickr.");
                searchTask.activity.progressDialog.setCancelable(false);
                searchTask.activity.progressDialog.show();
                DownloadImageTask downloadImageTask = new DownloadImageTask(searchTask.activity);
                searchTask.activity.photoPageUrl = "https://www.flickr.com/photos/" + ((Photo) searchTask.activity.photos.get(position)).getOwner() + "/" + ((Photo) searchTask.activity.photos.get(position)).getPhotoId() + "/";
                downloadImageTask.execute(new String[]{((Photo) searchTask.activity.photos.get(position)).getDownloadUrl()});
            } catch (Exception ex) {
                Toast.makeText(searchTask.activity, "Please check internet connection and try again.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(searchTask.activity, "Please check internet connection.", Toast.LENGTH_SHORT).show();
        }
    }
}
