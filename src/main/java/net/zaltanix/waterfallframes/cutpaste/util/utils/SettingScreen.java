/*
 * Settings screen with two toggle images for the cut and advanced-edit magnifier flags kept by
 * MagnifySettings. Each tap flips the matching stored flag and then redraws both toggles from the
 * stored values, so the images match what was saved. An ad is shown on create when one is ready,
 * and the back key shows a ready ad before closing the screen.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import net.zaltanix.waterfallframes.R;

public class SettingScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting_screen_cp);
		refreshToggles();
		if (com.dexati.adclient.AdClient.isAdReady(getApplication())) {
			com.dexati.adclient.AdClient.showAd();
		}

	}

	/**
	 * Reads both flags from preferences each time, so the images show the stored state.
	 */
	private void refreshToggles() {
		if (MagnifySettings.isCutMagnifyEnabled(this)) {
			((ImageView) findViewById(R.id.imageview_checkbox_mgnify_cut))
					.setImageResource(R.drawable.toggle_on);
		} else {
			((ImageView) findViewById(R.id.imageview_checkbox_mgnify_cut))
					.setImageResource(R.drawable.toggle_off);
		}
		if (MagnifySettings.isAdvEditMagnifyEnabled(this)) {
			((ImageView) findViewById(R.id.imageview_checkbox_mgnify_adv_edit))
					.setImageResource(R.drawable.toggle_on);
		} else {
			((ImageView) findViewById(R.id.imageview_checkbox_mgnify_adv_edit))
					.setImageResource(R.drawable.toggle_off);
		}
	}

	@Override
	public boolean onKeyDown(int code, KeyEvent event)

	{
		if (code == KeyEvent.KEYCODE_BACK
				&& com.dexati.adclient.AdClient.isAdReady(getApplication())) {
			com.dexati.adclient.AdClient.showAd();

			finish();
			return true;
		} else
			return super.onKeyDown(code, event);
	}

	/**
	 * Public with a single View parameter, the form a layout onClick attribute needs. Ids other
	 * than the two toggles change nothing but still trigger a refresh.
	 */
	public void onClickImageView(View v) {
		switch (v.getId()) {
		case R.id.imageview_checkbox_mgnify_cut:
			if (MagnifySettings.isCutMagnifyEnabled(this)) {
				MagnifySettings.setCutMagnifyEnabled(this, false);
			} else {
				MagnifySettings.setCutMagnifyEnabled(this, true);
			}
			break;
		case R.id.imageview_checkbox_mgnify_adv_edit:
			if (MagnifySettings.isAdvEditMagnifyEnabled(this)) {
				MagnifySettings.setAdvEditMagnifyEnabled(this, false);
			} else {
				MagnifySettings.setAdvEditMagnifyEnabled(this, true);
			}
			break;
		}
		refreshToggles();
	}
}
