/*
 * Shows the sticker categories in a grid, using the process-wide cached list in StickerConfig or
 * downloading the index through StickerLoader, which calls back here. Tapping a category starts
 * the picker for result; a returned path list is passed back as this activity's own result and it
 * finishes. The orientation flag from the starting intent fixes screen orientation, background and
 * column count, and is forwarded to the picker. A banner ad follows the activity lifecycle, and
 * the ad client's ad is shown, when ready, on start and on leaving.
 */
package net.zaltanix.waterfallframes.stickers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dexati.adclient.AdClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.zaltanix.waterfallframes.R;

public class StickerCategoryActivity extends Activity implements StickerListener {

	// ---------------UI Controls------------------------------
	private GridView gridView;
	private Toast toast;
	private CategoryAdapter adapter;
	private RelativeLayout layout;
	/**
	 * Package-visible because CategoryClickListener forwards it to the picker.
	 */
	boolean isLandscape;
	// ---------------- Other Objects---------------------------
	private StickerLoader loader;
	// -----------------------------Image Loader Configutaion-------------------
	protected ImageLoader imageLoader;
	/**
	 * imageLoader and displayOptions are read by CategoryAdapter and are set only in setupGrid.
	 */
	DisplayImageOptions displayOptions;

	private void loadCategories() {

		// A non-empty cached list skips the download; the index is fetched only while that list is
		// empty.
		if (StickerConfig.categories != null && StickerConfig.categories.size()>0) {
			setupGrid();
		} else {

			if (isNetworkAvailable()) {

				// The type Index makes parseResponse parse categories and call onCategoriesLoaded.
				loader.startDownload(this, this, "Index",
						"http://stickers.sticker-host.example/v1/index.json");
			} else {
				toast.show();
				finish();
			}
		}

	}
	@SuppressLint("ShowToast") private Toast createToast(){
		
		Toast toast = Toast.makeText(this, getString(R.string.check_ntwrk), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
		
	}
	private boolean isNetworkAvailable() {

		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	private void setupGrid() {

		gridView = (GridView) findViewById(R.id.gridStickersCategory);
		imageLoader = ImageLoader.getInstance();
		// Loading and failure both show the same placeholder; fetched images are also kept in the
		// disk cache.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading)
				.showImageOnFail(R.drawable.ic_loading).cacheOnDisk(true).build();

		adapter = new CategoryAdapter(this, this, StickerConfig.categories);
		gridView.setAdapter(adapter);
		if (isLandscape) {
			gridView.setNumColumns(3);
		} else {
			gridView.setNumColumns(2);
		}
		
		gridView.setOnItemClickListener(new CategoryClickListener(this));
	}

	// ----------- Loader Response Methods----------

	@Override
	public void onLoadFailed() {
		// Failure is acted on only when the network is down; otherwise the call does nothing.
		if (!isNetworkAvailable()) {
			toast.show();
			finish();
		}
	}

	@Override
	public void onStickersLoaded(String filename, ArrayList stickers) {

	}

	@Override
	public void onCategoriesLoaded(ArrayList categories) {

		// Replacing the shared cache lets later visits skip the download.
		StickerConfig.categories = categories;
		setupGrid();
	}

	@Override
	public void onNoNetwork() {

		if (!isNetworkAvailable()) {
			toast.show();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {

			// 1001 is the request code CategoryClickListener uses; a cancelled picker returns
			// without RESULT_OK and leaves this screen open.
			if (resultCode == RESULT_OK && requestCode == 1001) {

				ArrayList<String> stickerList = data
						.getStringArrayListExtra("StickerpathList");
				// The picker sends a null list when none of the chosen stickers could be loaded;
				// that case shows the toast and closes this screen too.
				if (stickerList != null) {
					Intent complete = new Intent();
					complete.putExtra("StickerpathList", stickerList);
					setResult(RESULT_OK, complete);
					finish();

				} else {
					toast.show();
					finish();
				}

			}

		} catch (Exception ex) {

		}
	}

	/**
	 * Takes a View so it can serve as a layout click handler; it shows a ready ad and then closes.
	 */
	public void onBackPress(View v){

		if (AdClient.isAdReady(getApplication())) {
            AdClient.showAd();
        }
		finish();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	 /**
	  * Kept so the lifecycle methods below can pause, resume and destroy the banner.
	  */
	 AdView adView = null;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker_category);

        // google admob
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
		layout = (RelativeLayout) findViewById(R.id.layout_main);
		// Without the extra the screen defaults to portrait.
		Intent orientation = getIntent();
		if (orientation != null) {
			isLandscape = orientation.getBooleanExtra(
					StickerConfig.ORIENTATION_KEY, false);
			
			Log.e("StickerCategory", "Orientation:" + isLandscape);
			if (isLandscape) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				layout.setBackgroundResource(R.drawable.bg_landscape);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				layout.setBackgroundResource(R.drawable.bg_main);
			}

		}
		// The toast and loader must exist before loadCategories, which may show the toast or start
		// a download.
		toast = createToast();
		loader = new StickerLoader();
		loadCategories();
		   if (AdClient.isAdReady(this.getApplication())) {
				AdClient.showAd();
			}
	}
	@Override
	protected void onDestroy() {
		  if (adView != null)
	            adView.destroy();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When an ad is ready, Back shows it and closes the screen, consuming the key; otherwise
		// default Back handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (AdClient.isAdReady(this.getApplication())) {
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
		  if (adView != null)
	            adView.pause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		  if (adView != null)
	            adView.resume();
	}
	@Override
	protected void onStop() {
		// Hides a toast still showing when this activity stops, but not the one shown as it closes.
		if (!isFinishing()) toast.cancel();
		super.onStop();
	}
}
