/*
 * Lets the user pick a wallpaper frame from a pager of frameCount images and preselects the saved
 * choice. On Done the choice is either saved directly or downloaded first through
 * WallpaperDownloader and SettingsDownloadListener. Those helpers share state with it through
 * package fields: prefs and editor, selectedIndex, downloader and downloadDone. When opened from
 * the main screen, finishing launches the system live wallpaper picker; otherwise it just closes.
 */
package net.zaltanix.waterfallframes.lwp;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dexati.adclient.AdClient;

import java.util.ArrayList;
import java.util.List;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.lwp.bean.DrawableRegistry;
import net.zaltanix.waterfallframes.lwp.bean.ImageItem;
import net.zaltanix.waterfallframes.lwp.bean.WallpaperPagerAdapter;
import net.zaltanix.waterfallframes.lwp.callback.WallpaperDownloader;
import net.zaltanix.waterfallframes.lwp.service.GLWallpaperService;

public class SettingsActivity extends Activity {
	ViewPager pager;

	int savedPage = -1;
	/**
	 * ImageItems backing the pager, rebuilt by loadItems on every onStart.
	 */
	List items;
	SharedPreferences prefs;
	/**
	 * Reassigned just before each write by DoneClickListener and SettingsDownloadListener.
	 */
	SharedPreferences.Editor editor;
	private int savedBackground;
	private ImageView doneButton;

	/**
	 * Replaced on each Done click; onDestroy cancels it while downloadDone is false.
	 */
	WallpaperDownloader downloader;
	/**
	 * 1-based frame index chosen on Done, stored as background_wallpaper.
	 */
	protected int selectedIndex;
	boolean downloadDone = false;
	/**
	 * Number of pager pages, read in onCreate from the app-named preferences file; defaults to 5.
	 */
	private int frameCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		// This file holds background_wallpaper; frameCount comes from a separate file named after
		// the app.
		prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		doneButton = (ImageView) findViewById(R.id.btnDone);

		SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.app_name),
				Context.MODE_PRIVATE);
		frameCount = sharedPreferences.getInt("noofframes", 5);
		
		if (AdClient.isAdReady(getApplication())) {
			AdClient.showAd();
		}
	}

	/**
	 * Above API 16 the intent names this app's GLWallpaperService directly; on 16 and below it
	 * opens the general live wallpaper chooser.
	 */
	public void finishWithWallpaper() {

		Intent intent;
		if (getIntent().getBooleanExtra("fromMainActivity", false)) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
				intent = new Intent(
						WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra("notifyId", 2000);
				intent.putExtra(
						WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
						new ComponentName(SettingsActivity.this,
								GLWallpaperService.class));
			} else {
				intent = new Intent(
						WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				intent.putExtra("notifyId", 2000);
			}

			startActivity(intent);
			finish();
		} else {
			SettingsActivity.this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Only an unfinished download is cancelled; after onComplete or a cached choice the
		// downloader is left alone.
		if (!downloadDone) {
			if (downloader != null) {
				downloader.cancel();
			}
		}
		if (items != null && items.size() > 0)
			items = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back with an ad ready shows it and closes without saving a choice.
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

	public void onNext(View view) {
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		if (AdClient.isAdReady(getApplication())) {
			AdClient.showAd();
		}
	}

	public void onPrevious(View view) {
		pager.setCurrentItem(pager.getCurrentItem() - 1);
		if (AdClient.isAdReady(getApplication())) {
			AdClient.showAd();
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Restored in onResume. savedPage is -1 until the first pause, so the first resume keeps
		// the page onStart chose.
		savedPage = pager.getCurrentItem();
	}

	@Override
	protected void onResume() {

		super.onResume();
		if (savedPage >= 0)
			pager.setCurrentItem(savedPage);
	}

	@Override
	protected void onStart() {

		// The pager and its adapter are rebuilt on every start, so the page selection below must
		// come after this.
		setupPager();

		prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		// Saved frames 1 to 5 map to pages 0 to 4; any other value leaves the pager where
		// setupPager left it.
		savedBackground = prefs.getInt("background_wallpaper", 1);

		switch (savedBackground) {
		case 1:
			pager.setCurrentItem(0);
			break;

		case 2:
			pager.setCurrentItem(1);
			break;

		case 3:
			pager.setCurrentItem(2);
			break;

		case 4:
			pager.setCurrentItem(3);
			break;

		case 5:
			pager.setCurrentItem(4);
			break;
		default:
			break;
		}

		setupDoneButton();
		super.onStart();
	}

	/**
	 * One ImageItem per frame from DrawableRegistry.imageUris; frameCount must not exceed that
	 * array's length, or the loop throws.
	 */
	private void loadItems() {
		items = new ArrayList();
		ImageItem image = new ImageItem();
		DrawableRegistry.enabled = true;
		for (int i = 0; i < frameCount; i++) {
			image = new ImageItem();
			image.setImageUri(DrawableRegistry.imageUris[i]);
			items.add(image);
		}

	}

	private void setupPager() {
		pager = (ViewPager) findViewById(R.id.pager);
		loadItems();
		WallpaperPagerAdapter adapter = new WallpaperPagerAdapter(this, items);
		pager.setAdapter(adapter);
	}

	public void setupDoneButton() {
		doneButton.setOnClickListener(new DoneClickListener(this));
	}

	/**
	 * downloader must already be set, as DoneClickListener does; results return through a new
	 * SettingsDownloadListener.
	 */
	final void startDownload(int type) {
		downloader.download(this, new SettingsDownloadListener(this), true, type);
	}
}
