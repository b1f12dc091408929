/*
 * Entry screen for the cut flow. onCreate reads the isTrim and isPaste extras and adds a native
 * express ad sized to the screen. onCut opens GalleryActivity for a result, and the chosen path is
 * then forwarded with mode flags and any license to CutActivity. On every resume, if the cut
 * directory already holds entries, the screen instead routes to frame selection or
 * EditGalleryActivity and closes itself. The ad view is paused, resumed and destroyed along with
 * the activity.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;

import net.zaltanix.waterfallframes.FrameSelectionScreen;
import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery.GalleryActivity;
import net.zaltanix.waterfallframes.cutpastenew.CutActivity;

public class Start extends Activity {
	static int cutCount = 0;
	static int pasteCount = 0;

	private boolean isTrim = false;
	private boolean isPaste;
	Uri imageUri = null;

	private boolean isCollage;

	private boolean isCut;

	private String licence;

	String selectedPath;

	private NativeExpressAdView adView;

	public void openPasteFrames() {
		Intent frameIntent = new Intent(this, FrameSelectionScreen.class);
		frameIntent.putExtra("paste_photo", true);
		startActivity(frameIntent);
	}

	/**
	 * Open Gallery for Photo-Cut
	 */
	public void openCutGallery() {

		Intent selectImageintent = new Intent(Start.this, GalleryActivity.class);
		selectImageintent.putExtra("isCutSelected", isCut);
		selectImageintent.putExtra("cutpastescreen", true);
		// Request code 200 is the one onActivityResult handles; results for other codes are
		// ignored.
		startActivityForResult(selectImageintent, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		try {
			// Cleared on every result, so a license from an earlier pick is not reused when the
			// gallery sends none.
			licence = null;
			if (resultCode == RESULT_OK) {
				Log.e("Result", "Ok");
				switch (requestCode) {
					case 200:
						if (intent != null) {
							selectedPath = intent.getStringExtra("path");
							if (intent.getStringExtra("license") != null) {
								licence = intent.getStringExtra("license");
								Log.e("license", "" + licence);
							}
							Log.e("GalleryImagePath", selectedPath);
						} else {

							// Without result data nothing is launched, and this screen's own
							// result is marked canceled.
							setResult(RESULT_CANCELED);
							break;
						}
						Intent nextIntent = new Intent();
						nextIntent.setClass(Start.this, CutActivity.class);
						nextIntent.putExtra("url", selectedPath);
						nextIntent.putExtra("iscut", isTrim);
						nextIntent.putExtra("license", licence);
						nextIntent.putExtra("iscollage", isCollage);
						startActivity(nextIntent);

						break;
					default:
						break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.start);

		isTrim = getIntent().getBooleanExtra("isTrim", false);
		isPaste = getIntent().getBooleanExtra("isPaste", false);


		if (com.dexati.adclient.AdClient.isAdReady(getApplication())) {
			com.dexati.adclient.AdClient.showAd();
		}


		DisplayMetrics displayMetrics = getResources().
				getDisplayMetrics();
		int screenHeight = displayMetrics.heightPixels;
		int screenWidth = displayMetrics.widthPixels;
		final float scale = this.getResources().getDisplayMetrics().density;
		// Converts pixels to dp. For example, 1080 x 1920 px at density 3 gives 360 x 640 dp, so
		// the ad below is 359 x 319 dp.
		screenHeight = (int) (screenHeight / scale);
		screenWidth = (int) (screenWidth / scale);
		Log.v("KM", "DP Width of screen = " + String.valueOf(screenWidth) +
				", Height =" + String.valueOf(screenHeight));

		adView = new NativeExpressAdView(this);
		adView.setAdSize(new AdSize(screenWidth - 1, (screenHeight / 2) - 1));

		if (screenWidth > 280 && (screenHeight / 2) > 250) {
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		} else {
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		}


		com.google.android.gms.ads.AdRequest.Builder requestBuilder = new com.google.android.gms.ads.AdRequest.Builder();
		LinearLayout ll = (LinearLayout) findViewById(R.id.adViewBottomStart);
		ll.addView(adView);
		adView.loadAd(requestBuilder.build());
	}


	public void onCut(View v) {


		// Sets the mode for the next result: isTrim goes to CutActivity as "iscut", and isCut goes
		// to the gallery as "isCutSelected".
		isTrim = true;
		isCollage = false;
		isCut = true;
		openCutGallery();

	}

	@Override
	public void onDestroy() {
		// Releases the ad view before the activity's own teardown.
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& com.dexati.adclient.AdClient.isAdReady(getApplication())) {
			com.dexati.adclient.AdClient.showAd();

			finish();
			return true;
		} else

			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {


		File cutDirectory = new File(CutPasteConstants.cutDirectory);
		if (cutDirectory.exists()) {
			File[] files = cutDirectory.listFiles();
			if (files != null && files.length > 0) {
				// Existing cut files skip the picker. Paste mode goes to frame selection and trim
				// mode goes to EditGalleryActivity. The screen finishes even when neither flag is
				// set.
				if (isPaste) {
					openPasteFrames();
				} else if (isTrim) {
					Intent cutIntent = new Intent();
					cutIntent.setClass(this, EditGalleryActivity.class);
					startActivity(cutIntent);

				}
				finish();
			}
		}
		// super.onResume still runs after finish, as the platform requires for every onResume.
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
}
