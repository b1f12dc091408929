/*
 * Screen that searches Flickr for public photos and shows them in a grid. A search starts from the
 * typed text, from the keyboard's go action or from one of the preset waterfall categories; each
 * path stores searchText, hides the category panel and starts SearchPhotosTask when a network is
 * connected. That task parses the response through parsePhotos and displays it with showPhotos. A
 * tapped photo is then downloaded and handed to an editor chosen by the intent flags read in
 * onCreate. A banner ad follows the activity's pause, resume and destroy calls.
 */
package net.zaltanix.waterfallframes.flickr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import net.zaltanix.waterfallframes.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlickrActivity extends Activity {

    GridView gridView;
    /**
     * Web page of the photo last picked, built by PhotoClickListener and passed to the next screen
     * as the license extra.
     */
    String photoPageUrl;
    private PhotoAdapter adapter;
    /**
     * Photos of the latest search; SearchPhotosTask replaces this list with the result of
     * parsePhotos.
     */
    ArrayList photos = new ArrayList();
    TextView warningText;
    EditText searchInput;
    /**
     * Text of the current search, read by SearchPhotosTask when it builds the request.
     */
    String searchText = null;
    /**
     * Flags from the launching intent; OpenEditorRunnable uses them to decide which screen
     * receives the downloaded photo.
     */
    boolean isCollage,isForPaste,isShapeCollage,isBlendPhoto;
    /**
     * Download dialog, created for each tap by PhotoClickListener and dismissed by
     * DownloadImageTask.
     */
    ProgressDialog progressDialog;
    AdView adView = null;

    /**
     * Hides the soft keyboard through the window token of the focused view, so a view must hold
     * focus when this is called.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.
                getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Scheme of Flickr's hosts, "https" as written; a run without Flickr sets -Dflickr.scheme=http
     * and sends plain http through the JVM's proxy to the stand-in hosts (stubs/server).
     */
    static String scheme() {
        return System.getProperty("flickr.scheme", "https");
    }

    /**
     * Builds a Photo for each JSON entry, with thumbnail and download URLs assembled from farm,
     * server, id and secret and ending in _q.jpg and _c.jpg. Example: farm 1, server 2, id 3 and
     * secret ab yield host farm1 with path 2/3_ab_q.jpg for the thumbnail and 2/3_ab_c.jpg for the
     * download. A missing field in any entry makes the whole result null rather than a partial
     * list.
     */
    public ArrayList parsePhotos(JSONArray array) {
        ArrayList returnArray = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String thumbnailUrl = scheme() + "://farm" + jsonObject.getString("farm") + ".staticflickr.com/" + jsonObject.getString("server") + "/" + jsonObject.getString("id") + "_" + jsonObject.getString("secret") + "_" + "q.jpg";
                String downloadUrl = scheme() + "://farm" + jsonObject.getString("farm") + ".staticflickr.com/" + jsonObject.getString("server") + "/" + jsonObject.getString("id") + "_" + jsonObject.getString("secret") + "_" + "c.jpg";
                String photoId = jsonObject.getString("id");
                String owner = jsonObject.getString("owner");
                Photo photo = new Photo(jsonObject.getString("title"), thumbnailUrl, downloadUrl);
                photo.setPhotoId(photoId);
                photo.setOwner(owner);
                returnArray.add(photo);
            }
        } catch (JSONException e) {
            returnArray = null;
            Log.v("KM", "Error with Photo Parse ", e);
        }
        return returnArray;
    }


    /**
     * Each call creates a new adapter, and with it a new ImageLoader, replacing the grid's
     * previous adapter.
     */
    public void showPhotos(ArrayList returnArray) {
        adapter = new PhotoAdapter(this, R.layout.flickrrow, returnArray);
        gridView.setAdapter(adapter);
    }


    /**
     * Dispatches on the clicked view's id: the popular-category label toggles the category panel,
     * and each preset searches a fixed term such as Niagara Waterfalls and then hides the panel.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textview_popular_category:
                if (findViewById(R.id.layout_categories).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.layout_categories).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.layout_categories).setVisibility(View.VISIBLE);
                }
                break;
            case R.id.niagara:
                searchPerform("Niagara Waterfalls");
                findViewById(R.id.layout_categories).setVisibility(View.GONE);
                break;

            case R.id.yosemite:
                searchPerform("Yosemite Waterfalls");
                findViewById(R.id.layout_categories).setVisibility(View.GONE);
                break;

            case R.id.victoria:
                searchPerform("Victoria Waterfalls");
                findViewById(R.id.layout_categories).setVisibility(View.GONE);
                break;

            case R.id.angel:
                searchPerform("Angel Waterfalls");
                findViewById(R.id.layout_categories).setVisibility(View.GONE);
                break;

            case R.id.jog:
                searchPerform("Jog Waterfalls");
                findViewById(R.id.layout_categories).setVisibility(View.GONE);
                break;

            case R.id.bridalveil:
                searchPerform("BridalVeil Waterfalls");
                findViewById(R.id.layout_categories).setVisibility(View.GONE);
                break;

            case R.id.horseshoe:
                searchPerform("Horseshoe Waterfalls");
                findViewById(R.id.layout_categories).setVisibility(View.GONE);
                break;

            case R.id.shivanasamudra:
                searchPerform("Shivanasamudra Waterfalls");
                findViewById(R.id.layout_categories).setVisibility(View.GONE);
                break;

            case R.id.rainbow:
                searchPerform("Rainbow Waterfalls");
                findViewById(R.id.layout_categories).setVisibility(View.GONE);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flickrgrid);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        gridView = (GridView) findViewById(R.id.gridView);
        warningText = (TextView) findViewById(R.id.textWarn);
        searchInput = (EditText) findViewById(R.id.txtViewSearch);

        Intent intent = getIntent();
        isCollage = intent.getBooleanExtra("isCollage", false);
        isForPaste = intent.getBooleanExtra("isForPaste", false);
        isShapeCollage = intent.getBooleanExtra("isShapeCollage", false);
        isBlendPhoto = intent.getBooleanExtra("blend_photo", false);

        searchInput.setOnEditorActionListener(new SearchActionListener(this));

        if (AdClient.isAdReady(getApplication())) {
            AdClient.showAd();
        }
    }

    @Override
    protected void onDestroy() {
        // The ad view is released before the activity's own teardown.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AdClient.isAdReady(getApplication())) {
                AdClient.showAd();
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Searches for the typed text, trimmed of surrounding spaces; the category panel is hidden,
     * and a toast replaces the search when no network is connected.
     */
    public void searchPerform(View view) {
        hideKeyboard(this);
        findViewById(R.id.layout_categories).setVisibility(View.GONE);
        this.searchText = searchInput.getText().toString().trim();
        if (isNetworkAvailable()) {
            new SearchPhotosTask(this).execute(new Void[0]);
        } else {
            Toast.makeText(this, "Please check internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow with a given term instead of the field's text, as used by the category presets;
     * the search field keeps whatever it showed.
     */
    public void searchPerform(String searchText) {
        hideKeyboard(this);
        findViewById(R.id.layout_categories).setVisibility(View.GONE);
        this.searchText = searchText;
        if (isNetworkAvailable()) {
            new SearchPhotosTask(this).execute(new Void[0]);
        } else {
            Toast.makeText(this, "Please check internet connection.", Toast.LENGTH_SHORT).show();
        }
    }
}
