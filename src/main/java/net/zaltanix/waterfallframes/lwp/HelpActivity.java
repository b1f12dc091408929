/*
 * Shows three help screens in a swipeable pager. When AdClient has an ad ready it shows it on
 * creation, and on Back it shows it and closes the screen.
 */
package net.zaltanix.waterfallframes.lwp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.dexati.adclient.AdClient;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.lwp.bean.ResourcePagerAdapter;

public class HelpActivity extends Activity {
	/**
	 * Drawable ids shown as pager pages, in this order.
	 */
	private int screenDrawables[] = { R.drawable.help_screen_1,
			R.drawable.help_screen_2, R.drawable.help_screen_3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// The adapter gets the activity as context together with the ids.
		pager.setAdapter(new ResourcePagerAdapter(this, screenDrawables));
		
		if (AdClient.isAdReady(getApplication())) {
			AdClient.showAd();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// When an ad is ready, Back shows it, finishes and consumes the event. Otherwise default
		// handling runs.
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
