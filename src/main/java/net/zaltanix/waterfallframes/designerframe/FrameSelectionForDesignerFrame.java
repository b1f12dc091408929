/*
 * Shows the frames listed in FrameData.selectedFrames in a ViewPager and opens the chosen one in a
 * designer activity. loadFrameList fills that shared static list from FrameData.thumbnailUris when
 * it is empty, and onDestroy clears it again. setupPager builds the adapter from the display size
 * and a decoded model image, then updatePreviews fills the previous and next thumbnails, wrapping
 * at both ends, using buildFramePreview. openSelectedFrame starts the landscape designer for pages
 * 0 to 2 and the portrait designer for all later pages. After a pause, onResume rebuilds the pager
 * and returns to selectedIndex.
 */
package net.zaltanix.waterfallframes.designerframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.dexati.adclient.AdClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.flickr.FlickrActivity;
import net.zaltanix.waterfallframes.lwp.WallpaperMainActivity;
import net.zaltanix.waterfallframes.frame.CollageRenderer;

public class FrameSelectionForDesignerFrame extends Activity {

	/**
	 * Request code used when FlickrActivity is started for a result; onActivityResult matches on
	 * it.
	 */
	private final int flickrRequestCode = 100;
	int savedPageIndex, lastScrollState;

	/**
	 * Sent to the designer as "fnumberofPhotoSelection", the photo count it requires before
	 * saving.
	 */
	int photoSelectionCount = 1;
	private ImageLoader imageLoader;
	FramePagerAdapter pagerAdapter;
	/**
	 * Decoded in setupPager; buildFramePreview returns null while this is unset.
	 */
	Bitmap frameModelBitmap;
	/**
	 * Set in onPause; onResume rebuilds the pager only when it is set, then clears it.
	 */
	boolean wasPaused;
	boolean pageScrolled;
	AdView adView = null;

	private List frameList;

	
	private ImageView searchButton;
	private Point displaySize;
	ViewPager framePager;
	int selectedIndex;
	private ImageView nextImageView, prevImageView;

	/**
	 * Builds a preview the size of the frame's background: draw the background, erase the slot
	 * shape with the black mask, fill the hole from behind with the model image, then draw the
	 * frame art on top. The slot is the first scaled model rect; for centre (200, 300) and size
	 * 100 by 140 it is (150, 230, 250, 370).
	 */
	private Bitmap buildFramePreview(int position) {
		Bitmap bitmap = null;
		Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),
				FrameData.waterfallResIds[position]);

		float[][] modelRects = FrameData.getScaledModelRects(FrameData.waterfallResIds[position]);

		float cx = modelRects[0][0];
		float cy = modelRects[0][1];
		float w = modelRects[0][2];
		float h = modelRects[0][3];

		// Define slot
		RectF slot = new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h
				/ 2);
		RectF src = new RectF(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());

		Matrix m = new Matrix();
		m.setRectToRect(src, slot, Matrix.ScaleToFit.FILL);

		if (frameModelBitmap != null) {

			bitmap = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(),
					Bitmap.Config.ARGB_8888);

			Paint paint = new Paint();

			// DST_OUT keeps the canvas only where the drawn source is transparent, so opaque mask
			// pixels cut a hole.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			Canvas canvas = new Canvas(bitmap);

			canvas.drawBitmap(frameBitmap, null, src, null);

			// Resources of the frame and its black mask
			int frameResId = FrameData.frameResIds[position];
			int blackResId = FrameData.blackFrameResIds[position];

			// Load the frame and punch out the inside
			Bitmap framePhoto = CollageRenderer.decodeResource(this,
					frameResId);

			Bitmap blackFrame = CollageRenderer.decodeResource(this, blackResId);
			canvas.drawBitmap(blackFrame, null, slot, paint);

			// DST_OVER paints the source behind what is already drawn, so the model image shows
			// only through the hole.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

			canvas.drawBitmap(frameModelBitmap, null, slot, paint);

			canvas.drawBitmap(framePhoto, null, slot, null);
			
			
		}

		return bitmap;
	}

	/**
	 * Display.getSize throws NoSuchMethodError on very old platforms, so the deprecated width and
	 * height getters fill the point there instead.
	 */
	@Deprecated
	@SuppressLint("NewApi")
	private static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		try {
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

	/**
	 * Each entry's canvas size comes from FrameData.canvasSizes at the same index, so that array
	 * needs at least as many rows as selectedFrames has entries.
	 */
	public static List loadFrameList(Context context) {
		List tmpList = new ArrayList();
		FrameInfo frameInfo = new FrameInfo();

		if(FrameData.selectedFrames.size()<=0)
		Collections.addAll(FrameData.selectedFrames, FrameData.thumbnailUris);

		for (int i = 0; i < FrameData.selectedFrames.size(); i++) {

			frameInfo = new FrameInfo();
			frameInfo.setName((String) FrameData.selectedFrames.get(i));
			frameInfo.setWidth(FrameData.canvasSizes[i][0]);
			frameInfo.setHeight(FrameData.canvasSizes[i][1]);
			tmpList.add(frameInfo);
		}

		return tmpList;
	}

	/**
	 * The display size and the model bitmap must exist before the adapter is built, because both
	 * are passed to it and updatePreviews needs the model. Each call decodes the model again and
	 * replaces the adapter.
	 */
	private void setupPager() {

		// Get the logical display size
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		displaySize = getDisplaySize(wm.getDefaultDisplay());

		// Load the frame overlay
		frameModelBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.waterfallmodel);

		pagerAdapter = new FramePagerAdapter(this, frameList, frameModelBitmap,
				displaySize);
		pagerAdapter.refresh();
		framePager.setAdapter(pagerAdapter);

		updatePreviews();

	}

	/**
	 * Wraps at both ends of FrameData.thumbnailUris. With 5 frames, page 0 shows frame 4 before
	 * and frame 1 after; page 4 shows frame 3 before and frame 0 after, with the second branch
	 * setting the previous image again.
	 */
	public void updatePreviews() {

		Bitmap bitmap;

		if (framePager.getCurrentItem() == 0) {
			bitmap = buildFramePreview(FrameData.thumbnailUris.length - 1);
			prevImageView.setImageBitmap(bitmap);
			prevImageView.invalidate();

		} else {
			bitmap = buildFramePreview(framePager.getCurrentItem() - 1);
			prevImageView.setImageBitmap(bitmap);
			prevImageView.invalidate();
		}
		if (framePager.getCurrentItem() >= FrameData.thumbnailUris.length - 1) {
			bitmap = buildFramePreview(FrameData.thumbnailUris.length - 2);
			prevImageView.setImageBitmap(bitmap);
			prevImageView.invalidate();
			bitmap = buildFramePreview(0);
			nextImageView.setImageBitmap(bitmap);
			nextImageView.invalidate();
		} else {

			bitmap = buildFramePreview(framePager.getCurrentItem() + 1);
			nextImageView.setImageBitmap(bitmap);
			nextImageView.invalidate();
		}

	}

	public void openSelectedFrame() {

		selectedIndex = framePager.getCurrentItem();

		File file = ImageLoader.getInstance().getDiskCache()
				.get((String) FrameData.selectedFrames.get(selectedIndex));

		if (file.exists()
				|| ((String) FrameData.selectedFrames.get(selectedIndex)).contains(
						"drawable://")) {

			Intent intent = null;
			if (selectedIndex == 0 || selectedIndex == 1 || selectedIndex == 2)
				intent = new Intent(FrameSelectionForDesignerFrame.this,
						ActivityDesignerFrameLandscape.class);
			else {
				intent = new Intent(FrameSelectionForDesignerFrame.this,
						ActivityDesignerFramePortrait.class);

			}
			intent.putExtra("frameindex", selectedIndex);
			intent.putExtra("fnumberofPhotoSelection", photoSelectionCount);

			startActivity(intent);
		} else {
			Toast.makeText(this,
					"Please check internet connection and try again",
					Toast.LENGTH_SHORT).show();
		}

	}
	private boolean isFromShapeCollage;

	/**
	 * For request 100, the url and license extras are read from the intent that started this
	 * activity and returned with RESULT_OK, whatever resultCode was; then the activity finishes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case flickrRequestCode:
			String licenceName = getIntent().getStringExtra("license");
			String urlPath = getIntent().getStringExtra("url");

			Intent intent = new Intent();
			intent.putExtra("url", urlPath);
			intent.putExtra("license", licenceName);

			setResult(RESULT_OK, intent);
			finish();
			break;

		}
	}

	public void onClickAddWallpaper(View view) {

		startActivity(new Intent(FrameSelectionForDesignerFrame.this,
				WallpaperMainActivity.class));

	}
	
	/**
	 * When isFromShapeCollage is set, FlickrActivity is started for a result under request 100;
	 * otherwise it is started plainly with frameindex -1.
	 */
	public void onClickSearch(View view) {
		
		if (isFromShapeCollage) {
			
			Intent intent = new Intent(
					FrameSelectionForDesignerFrame.this, FlickrActivity.class);
			intent.putExtra("isFromShapeCollage", isFromShapeCollage);
			FrameSelectionForDesignerFrame.this.startActivityForResult(intent,
					flickrRequestCode);
		} else {

			Intent intent = new Intent(
					FrameSelectionForDesignerFrame.this, FlickrActivity.class);
			intent.putExtra("isFromShapeCollage", isFromShapeCollage);
			intent.putExtra("frameindex", -1);
			startActivity(intent);
		}
	}

	/**
	 * frameList must be loaded and the preview views found before setupPager, which uses both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame_selection);

		
		adView = (AdView) this.findViewById(R.id.adView);
		// Create an ad request and load it
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		imageLoader = ImageLoader.getInstance();
		framePager = (ViewPager) findViewById(R.id.pager);
		nextImageView = (ImageView) findViewById(R.id.imgView_nextImage);
		prevImageView = (ImageView) findViewById(R.id.imgView_prevImage);
		searchButton = (ImageView) findViewById(R.id.btnFlickerSearch);
		searchButton.setVisibility(View.GONE);

		framePager
				.setOnPageChangeListener(new FrameSelectionPageListener(this));
		
		framePager.setOnTouchListener(new FrameSelectionTouchListener(this));
		
		framePager.setOnClickListener(new FrameSelectionClickListener(this));
		
		frameList = loadFrameList(this);

		setupPager();
		if (AdClient.isAdReady(getApplication()))
			AdClient.showAd();
	}

	/**
	 * Clearing the static list makes the next loadFrameList call refill it from thumbnailUris.
	 */
	@Override
	protected void onDestroy() {
		if (adView != null)
			adView.destroy();
		if(FrameData.selectedFrames.size()>0)
			FrameData.selectedFrames.clear();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& AdClient.isAdReady(getApplication())) {
			AdClient.showAd();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Wraps from the last page to the first and shows an ad when one is ready; onPrevious wraps
	 * the other way.
	 */
	public void onNext(View v) {

		if (framePager.getCurrentItem() == framePager.getAdapter().getCount() - 1)
			framePager.setCurrentItem(0);
		else
			framePager.setCurrentItem(framePager.getCurrentItem() + 1);

		if (AdClient.isAdReady(getApplication())) {
			AdClient.showAd();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null)
			adView.pause();
		
		wasPaused = true;
	}

	public void onPrevious(View v) {
		if (framePager.getCurrentItem() == 0)
			framePager.setCurrentItem(framePager.getAdapter().getCount() - 1);
		else
			framePager.setCurrentItem(framePager.getCurrentItem() - 1);

		if (AdClient.isAdReady(getApplication())) {
			AdClient.showAd();

		}

	}
	
	/**
	 * The rebuild runs before super.onResume, and the page returns to selectedIndex, which
	 * openSelectedFrame records when a frame is opened.
	 */
	@Override
	protected void onResume() {

		if (wasPaused) {
			wasPaused = false;
			setupPager();
			framePager.setCurrentItem(selectedIndex);
		}
		super.onResume();
		if (adView != null)
			adView.resume();
	}

}
