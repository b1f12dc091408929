/*
 * The background is loaded once in onCreate, from one of four sources: a URL sampled to screen
 * size, a bundled drawable, the image loader's disk cache or an asynchronous download. Photos come
 * back from the gallery through onActivityResult and are added to the StickerView at the seek
 * bar's current strength. Taps reported through onItemChanged open a delete dialog whose two
 * button listeners receive this activity and the dialog. The helper listeners and SaveTask are all
 * handed this activity, and its fields are package-visible rather than private.
 */
package net.zaltanix.waterfallframes.smartblend;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import net.zaltanix.waterfallframes.EditScreen;
import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery.GalleryActivity;
import net.zaltanix.waterfallframes.frame.CollageRenderer;
import net.zaltanix.waterfallframes.flickr.PhotoLicenseActivity;
import net.zaltanix.waterfallframes.frame.FrameTemplates;
import net.zaltanix.waterfallframes.lwp.bean.DrawableRegistry;
import net.zaltanix.waterfallframes.sprite.BitmapUtils;
import net.zaltanix.waterfallframes.sprite.TouchPoint;
import net.zaltanix.waterfallframes.textoverimageview.OnShapeChangeListener;
import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

/**
 * Blend editor: the frame (extra frameindex) or a downloaded photo (extra url, with its license) is
 * the background, picked photos lie on top of it and the seek bar sets how strongly the selected
 * one shows. A tap on a photo selects it and asks whether to remove it.
 */
public class StickerActivity extends Activity implements OnShapeChangeListener {

	/**
	 * Request code that onActivityResult checks, so that only the gallery's answer is handled.
	 */
	private static final int REQUEST_PHOTO = 1;

	StickerView stickerView;
	/**
	 * Set to the tapped item just before the delete dialog opens.
	 */
	Object stickerToDelete;
	ProgressDialog progressDialog;
	/**
	 * The last photo added or tapped.
	 */
	TextOverlayItem selectedItem;
	private SeekBar seekBar;
	/**
	 * Null when the intent carries no license; only a non-null value makes the license button
	 * visible.
	 */
	private String license;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra the orientation is left alone; with it, false means portrait and true
		// means landscape.
		if (getIntent().hasExtra("isLandscape")) {
			setRequestedOrientation(getIntent().getBooleanExtra("isLandscape", false)
					? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.activity_smart_blend);
		stickerView = (StickerView) findViewById(R.id.stickerView);
		stickerView.setOnActionListener(this);
		seekBar = (SeekBar) findViewById(R.id.seekBarBlend);
		seekBar.setOnSeekBarChangeListener(new StickerSeekListener(this));
		license = getIntent().getStringExtra("license");
		if (license != null) {
			findViewById(R.id.btnBlendLicense).setVisibility(View.VISIBLE);
		}
		// Runs after stickerView is assigned, because showBackground draws into it.
		loadBackground();
	}

	public void showPhotoLicense(View view) {
		Intent intent = new Intent(this, PhotoLicenseActivity.class);
		intent.putExtra("license", license);
		startActivity(intent);
	}

	private void loadBackground() {
		// The default of -1 means there is no frame, so the url extra is used instead.
		int frameIndex = getIntent().getIntExtra("frameindex", -1);
		String url = getIntent().getStringExtra("url");
		if (frameIndex < 0) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// A missing url passes null on to showBackground, which shows the toast.
			showBackground(url == null ? null : BitmapUtils.decodeSampledBitmap(this,
					metrics.widthPixels, metrics.heightPixels, false, null, url));
			return;
		}
		String frameUrl = FrameTemplates.buildFrameList(this, 1).get(frameIndex).getUrl();
		if (frameUrl.contains("drawable://")) {
			showBackground(CollageRenderer.decodeResource(this, DrawableRegistry.getWaterfallResId(frameUrl)));
			return;
		}
		// A file already in the disk cache is decoded right away. Otherwise the load is
		// asynchronous and only onLoadingComplete is handled, so a failed download shows no
		// background and no toast.
		File cached = ImageLoader.getInstance().getDiskCache().get(frameUrl);
		if (cached != null && cached.exists()) {
			showBackground(BitmapFactory.decodeFile(cached.getAbsolutePath()));
		} else {
			ImageLoader.getInstance().loadImage(frameUrl, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					showBackground(loadedImage);
				}
			});
		}
	}

	private void showBackground(Bitmap bitmap) {
		// A null bitmap leaves the view's current background in place.
		if (bitmap == null) {
			Toast.makeText(this, R.string.image_cannot_loaded, Toast.LENGTH_SHORT).show();
			return;
		}
		stickerView.setBitmap(bitmap);
		stickerView.invalidate();
	}

	public void onAddPhoto(View view) {
		Intent intent = new Intent(this, GalleryActivity.class);
		intent.putExtra("blendScreen", true);
		startActivityForResult(intent, REQUEST_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, a cancelled pick and a result with no path.
		if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null
				|| data.getStringExtra("path") == null) {
			return;
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Sampled toward the screen size, the same way as a URL background.
		Bitmap photo = BitmapUtils.decodeSampledBitmap(this, metrics.widthPixels, metrics.heightPixels,
				false, null, data.getStringExtra("path"));
		if (photo == null) {
			Toast.makeText(this, R.string.image_cannot_loaded, Toast.LENGTH_SHORT).show();
			return;
		}
		TextOverlayItem item = new TextOverlayItem(photo, getResources());
		// The new photo starts at whatever strength the seek bar shows now.
		item.setProgress(seekBar.getProgress());
		stickerView.addSticker(item);
		// Places the new photo at its starting size and position.
		stickerView.applyCropRect(this, null);
		selectedItem = item;
		stickerView.invalidate();
	}

	public void onSave(View view) {
		new SaveTask(this).execute();
	}

	/**
	 * Shape changes from the view are not used on this screen.
	 */
	@Override
	public void onShapeChanged(RectF rect, Path path, List<TouchPoint> pts) {
	}

	@Override
	public void onItemChanged(Object item, TouchPoint pt) {
		// Only photo items open the delete dialog; any other object is ignored.
		if (!(item instanceof TextOverlayItem)) {
			return;
		}
		selectedItem = (TextOverlayItem) item;
		stickerToDelete = item;
		View content = getLayoutInflater().inflate(R.layout.dialog_blend_delete, null);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(content).create();
		// Each button listener receives the activity and this dialog.
		content.findViewById(R.id.btnBlendDelete).setOnClickListener(new ApplyClickListener(this, dialog));
		content.findViewById(R.id.btnBlendCancel).setOnClickListener(new CancelClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Writes the picture as a JPEG into DCIM/Camera (else the fullest DCIM folder, else Pictures)
	 * and has the media scanner add it to the gallery.
	 */
	boolean savePhoto(Bitmap bitmap) {
		File dir = EditScreen.getCameraDirectory();
		// The result of mkdirs is ignored; if the folder still cannot be written, opening the
		// stream throws and the catch returns false.
		dir.mkdirs();
		// The millisecond timestamp gives each save its own file name.
		File file = new File(dir, "waterfalls" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				// The stream is closed in finally, even when compress or flush throws.
				out.close();
			}
			// Scanning makes the new JPEG show up in gallery apps; no completion callback is
			// passed.
			MediaScannerConnection.scanFile(this, new String[] {file.getPath()}, new String[] {"image/jpeg"}, null);
			return true;
		} catch (Exception e) {
			Log.v("KM", "Error saving blend", e);
			return false;
		}
	}
}
