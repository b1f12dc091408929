/*
 * Home screen with three actions: choosing a frame in SettingsActivity, opening HelpActivity, and
 * opening the live wallpaper picker for GLWallpaperService. It also builds a native express ad
 * sized from the screen in dp and ties its pause, resume and destroy to the activity's lifecycle.
 * An AdClient ad is shown when ready on creation and on Back.
 */
package net.zaltanix.waterfallframes.lwp;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dexati.adclient.AdClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.lwp.service.GLWallpaperService;

public class WallpaperMainActivity extends Activity {

	private NativeExpressAdView adView;

	public void onClickChooseWallpaper(View view) {
		Intent intent = new Intent(this, SettingsActivity.class);
		intent.putExtra("notifyId",  2000);
		// Makes SettingsActivity open the live wallpaper picker after a choice instead of just
		// closing.
		intent.putExtra("fromMainActivity", true);
		startActivity(intent);

	}

	public void onClickHelp(View view) {
		Intent intent = new Intent(this, HelpActivity.class);
		startActivity(intent);
	}

	public void onClickSetWallpaper(View view) {
		Intent intent;
		// Same split as SettingsActivity.finishWithWallpaper: API 17 and above preselect this
		// app's service, older versions get the general chooser.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra("notifyId",  2000);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(this, GLWallpaperService.class));
		} else {
			intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			intent.putExtra("notifyId",  2000);
		}

		startActivity(intent);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_wallpaper);
		if (AdClient.isAdReady(getApplication())) {
			AdClient.showAd();
		}
		// Create an ad.
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		float density = displayMetrics.density;
		// Screen size in dp, e.g. 1080x1920 pixels at density 3 gives 360x640.
		float dpHeight = (displayMetrics.heightPixels) / density;
		float dpWidth = (displayMetrics.widthPixels) / density;
		int dpWidthInt = (int) dpWidth;
		int dpHeightInt = (int) dpHeight;

		Log.v("KM", "DP Width of screen = " + dpWidthInt + ", Height ="
				+ dpHeightInt);

		adView = new NativeExpressAdView(this);
		// One dp under the full width and half the height; 360x640 dp gives 359x319.
		adView.setAdSize(new AdSize(
				dpWidthInt - 1, dpHeightInt / 2 - 1));

		// The ad unit depends on whether width exceeds 280 dp and half the height exceeds 250 dp;
		// 360x640 qualifies, since 360 > 280 and 320 > 250.
		if (dpWidthInt > 280 && dpHeightInt / 2 > 250)
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		else
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Create an ad request.
		AdRequest.Builder adRequest = new AdRequest.Builder();

		// Add the AdView to the view hierarchy.
		LinearLayout layout = (LinearLayout) findViewById(R.id.adViewBottomWallpaper);
		// If the layout lacks this container, findViewById returns null and addView throws.
		layout.addView(adView);

		// Start loading the ad.
		adView.loadAd(adRequest.build());
	}

	@Override
	public void onPause() {
		if (adView != null) {
			// Paused before the activity pauses, resumed after it resumes, and destroyed before
			// super.onDestroy.
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		// Destroy the AdView.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// With no ad ready, Back falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AdClient.isAdReady(getApplication())) {
				AdClient.showAd();
				finish();
				return true;
			}
		}
		result = super.onKeyDown(keyCode, event);
		return result;
	}

}
