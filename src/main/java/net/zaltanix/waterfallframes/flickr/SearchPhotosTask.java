/*
 * Runs one Flickr photo search for the activity's searchText while a progress dialog is shown. The
 * background step fetches the REST response and keeps the parsed JSON in response. The UI step
 * closes the dialog and, if a response exists, parses its photos array into the activity, installs
 * a fresh adapter and a click listener bound to this task, shows the grid, hides the warning and
 * may show a ready ad.
 */
package net.zaltanix.waterfallframes.flickr;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import com.dexati.adclient.AdClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPhotosTask extends AsyncTask {

    final FlickrActivity activity;
    ProgressDialog progressDialog;
    JSONObject response;

    public SearchPhotosTask(FlickrActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(activity, "", "Searching  for Public Images ..");
    }

    protected Void fetchPhotos(Void... args) {
        try {
            // Requests safe-search results as plain JSON without a callback wrapper, limited to
            // license ids 4, 5 and 8 (%2C is an encoded comma); the search text is URL-encoded
            // with the platform's default charset.
            URL getRequest = new URL(FlickrActivity.scheme() + "://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&text=" + URLEncoder.encode(activity.searchText) + "&safe_search=1&format=json&nojsoncallback=1&license=4%2C5%2C8");
            URLConnection conn = getRequest.openConnection();
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String tmp;
            try {
                // Lines are appended without their line breaks.
                while ((tmp = reader.readLine()) != null)
                    builder.append(tmp);
            } finally {
                reader.close();
            }

            System.out.println("Builder string => " + builder.toString());
            response = new JSONObject(builder.toString());
        } catch (Exception ex) {
            Log.v("KM", "Error parsing data doInBackground ", ex);
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchPhotos((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onSearchFinished((Void) result);
    }

    protected void onSearchFinished(Void aVoid) {
        super.onPostExecute(aVoid);
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        JSONArray photoArray;
        try {
            if (response != null) {
                // A response lacking photos or photo throws JSONException, which is only logged,
                // and the grid stays unchanged.
                JSONObject photos = response.getJSONObject("photos");
                photoArray = photos.getJSONArray("photo");
                activity.photos = activity.parsePhotos(photoArray);
                activity.showPhotos(activity.photos);
                activity.gridView.setOnItemClickListener(new PhotoClickListener(this));
                activity.gridView.setVisibility(View.VISIBLE);
                activity.warningText.setVisibility(View.GONE);
                if (AdClient.isAdReady(activity.getApplication())) {
                    AdClient.showAd();
                }
            }
        } catch (JSONException ex) {
            Log.v("KM", "Error parsing data. onPostExecute ", ex);
        }
    }
}
