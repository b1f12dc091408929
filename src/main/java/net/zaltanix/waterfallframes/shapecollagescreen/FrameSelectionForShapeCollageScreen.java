/*
 * Activity that pages through frame templates, shows the neighbouring frames as small previews and
 * opens the chosen frame in ShapeCollageActivity. onCreate fills the shared static
 * FrameTemplates.urlCache from frameUrls if it is empty, turns it into FrameInfo objects through
 * loadFrames and wires the pager through setupPager. onDestroy empties that cache so the next
 * launch refills it. After a pause, onResume rebuilds the pager and jumps to currentIndex, which
 * openShapeCollage last set. Banner and interstitial ads follow the activity lifecycle and the
 * paging buttons.
 */
package net.zaltanix.waterfallframes.shapecollagescreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dexati.adclient.AdClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.flickr.FlickrActivity;
import net.zaltanix.waterfallframes.lwp.WallpaperMainActivity;
import net.zaltanix.waterfallframes.frame.FrameInfo;
import net.zaltanix.waterfallframes.frame.FrameTemplates;

public class FrameSelectionForShapeCollageScreen extends Activity {

	ImagePagerAdapter frameAdapter;
	private List frames;
	private ImageView nextImage;
	private ImageView prevImage;
	private ImageLoader imageLoader;
	ViewPager pager;
	int currentIndex;
	boolean pageScrolled;
	int lastScrollState;
	int lastIndex;
	boolean wasPaused;
	private boolean shapeCollage;
	AdView adView = null;

	/**
	 * Builds one FrameInfo per cached URL, pairing entry i with row i of frameSizes for width and
	 * height, so frameSizes needs at least as many rows as urlCache has entries.
	 */
	public static List loadFrames(Context con) {

		List mFrames = new ArrayList();

		FrameInfo frameObject = new FrameInfo();

		// Fills the shared cache only when it is empty, so repeated calls never append the URLs
		// twice.
		if (FrameTemplates.urlCache.size() <= 0) {
			Collections.addAll(FrameTemplates.urlCache,
					FrameTemplates.frameUrls);
		}

		Log.v("test", "mFrame_BG.size" + FrameTemplates.urlCache.size());

		for (int i = 0; i < FrameTemplates.urlCache.size(); i++) {
			frameObject = new FrameInfo();

			frameObject.setUrl(FrameTemplates.urlCache.get(i));
			frameObject.setWidth(FrameTemplates.frameSizes[i][0]);
			frameObject.setHeight(FrameTemplates.frameSizes[i][1]);

			mFrames.add(frameObject);

		}

		return mFrames;
	}


	/**
	 * Creates a fresh adapter over frames on every call, which lets onResume rebuild the pager,
	 * then refreshes the side previews for the current item.
	 */
	private void setupPager() {
		frameAdapter = new ImagePagerAdapter(this, frames);
		frameAdapter.refresh();
		pager.setAdapter(frameAdapter);

		updatePreviewImages();
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return ni.isConnected();
	}

	/**
	 * Previews wrap around and read frameUrls rather than urlCache. With 5 URLs: at item 0 prev
	 * shows 4 and next shows 1, at item 2 prev shows 1 and next shows 3, and at item 4 prev shows
	 * 3 and next shows 0.
	 */
	public void updatePreviewImages() {
		if (pager.getCurrentItem() == 0) {
			String path1 = FrameTemplates.frameUrls[FrameTemplates.frameUrls.length - 1];
			imageLoader.displayImage(path1, prevImage);
		}

		else {
			String path1 = FrameTemplates.frameUrls[pager.getCurrentItem() - 1];
			imageLoader.displayImage(path1, prevImage);
		}
		if (pager.getCurrentItem() < FrameTemplates.frameUrls.length - 1) {
			String path2 = FrameTemplates.frameUrls[pager.getCurrentItem() + 1];
			imageLoader.displayImage(path2, nextImage);
		} else if (pager.getCurrentItem() >= FrameTemplates.frameUrls.length - 1) {
			nextImage.setImageResource(0);
			String path1 = FrameTemplates.frameUrls[FrameTemplates.frameUrls.length - 2];
			String path2 = FrameTemplates.frameUrls[0];

			imageLoader.displayImage(path1, prevImage);
			imageLoader.displayImage(path2, nextImage);
			Log.e("Stage", "three");
		}
	}

	public void openShapeCollage() {

		currentIndex = pager.getCurrentItem();
		Log.v("test to next screen", "currentItem: " + currentIndex + "size: "
				+ FrameTemplates.urlCache.size());

		// Goes on only if the frame can be shown: its image is already in the disk cache, it is a
		// bundled drawable URI, or it is an http URL and a network is connected. Otherwise a toast
		// asks the user to retry.
		if (ImageLoader.getInstance().getDiskCache().get(FrameTemplates.urlCache.get(currentIndex)).exists()
				|| FrameTemplates.urlCache.get(currentIndex).contains(
						"drawable://")
				|| (FrameTemplates.urlCache.get(currentIndex)
						.contains("http://") && isNetworkConnected())) {
			Intent i = new Intent(FrameSelectionForShapeCollageScreen.this,
					ShapeCollageActivity.class);
			// The receiving screen reads the chosen frame from the "frameindex" extra.
			i.putExtra("frameindex", currentIndex);
			// Opened by the editor's change background: hand the index back instead.
			if (getIntent().getBooleanExtra("isFromShapeCollage", false)) {
				setResult(RESULT_OK, i);
				finish();
			} else
				startActivity(i);
		} else
			Toast.makeText(
					FrameSelectionForShapeCollageScreen.this,
					"Please check internet connection and try again",
					Toast.LENGTH_SHORT).show();

	}

	public void onClickAddWallpaper(final View view) {
		this.startActivity(new Intent(this, WallpaperMainActivity.class));
	}

	public void onClickSearch(final View view) {

		Intent intent = new Intent(this, FlickrActivity.class);

		intent.putExtra("isShapeCollage", shapeCollage);
		// An index of -1 tells FlickrActivity that no template frame is selected, and the
		// shape-collage flag is passed through.
		intent.putExtra("frameindex", -1);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame_selection);

		
		adView = (AdView) findViewById(R.id.adView);

		// Initiate a generic request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Load the adView with the ad request.
		adView.loadAd(adRequest);

		imageLoader = ImageLoader.getInstance();
		pager = (ViewPager) findViewById(R.id.pager);
		nextImage = (ImageView) this.findViewById(R.id.imgView_nextImage);
		prevImage = (ImageView) this.findViewById(R.id.imgView_prevImage);
		
		shapeCollage = getIntent().getBooleanExtra("isShapeCollage", false);
		
		pager.setOnPageChangeListener(new FramePageChangeListener(this));
		pager.setOnTouchListener(new FrameTouchListener(this));
		pager.setOnClickListener(new FrameClickListener(this));
		
		// Makes sure the cache is filled before it is logged; loadFrames then finds it non-empty
		// and adds nothing.
		if (FrameTemplates.urlCache.size() <= 0) {
			Collections.addAll(FrameTemplates.urlCache,
					FrameTemplates.frameUrls);
		}

		Log.v("test", "mFrame_BG.size" + FrameTemplates.urlCache.size());

		frames = loadFrames(FrameSelectionForShapeCollageScreen.this);
		setupPager();
		
		if(AdClient.isAdReady(getApplication())){
			AdClient.showAd();
		}
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}

		// Emptying the static cache makes the next onCreate rebuild it from frameUrls.
		if (FrameTemplates.urlCache.size() > 0)
			FrameTemplates.urlCache.clear();
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// When an interstitial is ready, Back shows it, finishes the activity and consumes the
		// event; otherwise the default Back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && AdClient.isAdReady(getApplication())) {
			AdClient.showAd();
			FrameSelectionForShapeCollageScreen.this.finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

	public void onNext(View view) {
		// Wraps from the last page to the first: with 5 pages, item 4 goes to 0.
		if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
			pager.setCurrentItem(0);
		}

		else
			pager.setCurrentItem(pager.getCurrentItem() + 1);

		if(AdClient.isAdReady(getApplication())){
			AdClient.showAd();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume reads this flag so the pager is rebuilt only after a real pause, not on first
		// start.
		wasPaused = true;
		if (adView != null) {
			adView.pause();
		}
	}

	public void onPrevious(View view) {
		// Wraps from the first page to the last: with 5 pages, item 0 goes to 4.
		if (pager.getCurrentItem() == 0) {
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		}

		else
			pager.setCurrentItem(pager.getCurrentItem() - 1);

		if(AdClient.isAdReady(getApplication())){
			AdClient.showAd();
		}
	}

	@Override
	protected void onResume() {
		
		// Rebuilds the adapter and returns to the index last passed to the collage screen, then
		// clears the flag so the next resume is not rebuilt unless another pause happens.
		if (wasPaused) {
			wasPaused = false;
			setupPager();
			pager.setCurrentItem(currentIndex);
		}

		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

}
