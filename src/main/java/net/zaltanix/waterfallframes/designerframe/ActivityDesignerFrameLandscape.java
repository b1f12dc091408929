/*
 * Landscape screen where the user fills the slots of a chosen frame layout with photos and saves
 * the result. setupViews reads the frame index and photo count from the launching intent, maps the
 * index to a layout through FrameData and hands that layout to the draw view, which reports slot
 * taps to onOffsetChanged and item taps to onItemChange. A slot tap records selectedSlot and opens
 * the gallery; the returned path goes to LoadPictureTask, and loadImageIntoSlot places a picture
 * into the recorded slot. Saving captures the draw view only once the number of placed overlay
 * items equals the expected photo count.
 */
package net.zaltanix.waterfallframes.designerframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import com.dexati.adclient.AdClient;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery.GalleryActivity;
import net.zaltanix.waterfallframes.sprite.BitmapLoader;
import net.zaltanix.waterfallframes.sprite.TextItem;
import net.zaltanix.waterfallframes.sprite.PhotoSprite;
import net.zaltanix.waterfallframes.sprite.BrushSettings;
import net.zaltanix.waterfallframes.sprite.TouchPoint;
import net.zaltanix.waterfallframes.textoverimageview.DrawViewForDesignerFrame;
import net.zaltanix.waterfallframes.textoverimageview.OnItemChangeListener;
import net.zaltanix.waterfallframes.textoverimageview.OnOffsetChangeListener;
import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

public class ActivityDesignerFrameLandscape extends Activity implements View.OnClickListener,
		OnOffsetChangeListener, OnItemChangeListener {

	DrawViewForDesignerFrame drawView;
	/**
	 * Expected number of photos, from the intent extra fnumberofPhotoSelection with a default of
	 * 1; saving is allowed only when this many overlay items exist.
	 */
	int photoCount;
	int frameIndex = 0;
	/**
	 * Entry of FrameData.waterfallResIds for frameIndex; it selects the model slot rectangles
	 * returned by FrameData.getModelRects.
	 */
	int layoutType = 0;
	/**
	 * Whole display size in pixels, used by mapToBitmap and to bound the picture size when loading
	 * into a slot.
	 */
	private Point screenSize;
	ProgressDialog progressDialog;
	private View shapeLayout;
	/**
	 * Only pendingSelection gets the -1 initializer; selectedSlot starts at 0 until
	 * onOffsetChanged sets it.
	 */
	private int selectedSlot, pendingSelection = -1;

	/**
	 * Decodes a drawable as RGB_565 with dithering, which uses two bytes per pixel instead of four
	 * and has no alpha; sample turns on density scaling, while false keeps the resource's own
	 * pixel size. Returns null when decoding throws.
	 */
	private Bitmap loadBitmap(int resource, boolean sample) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inDither = true;
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			if (sample) {
				opt.inScaled = true;
			} else {
				opt.inScaled = false;
			}
			bitmap = BitmapFactory.decodeResource(getResources(), resource,
					opt);
		} catch (Exception e) {
			Log.v("KM", "Error Getting Bitmap ", e);
		}
		return bitmap;
	}

	/**
	 * Recounted on every save click from the draw view's TextOverlayItem entries.
	 */
	int filledCount;

	@Deprecated
	@SuppressLint("NewApi")
	private static Point getDisplaySize(Display d) {
		Point p = new Point();
		try {
			d.getSize(p);
		} catch (NoSuchMethodError e) {
			p.x = d.getWidth();
			p.y = d.getHeight();
		}
		return p;
	}

	private void saveBitmapAsync(Bitmap bitmap) {
		new LandscapeSaveTask(this, bitmap).execute();

	}

	/**
	 * Clears the first slot whose screen rectangle contains the touch point; a point outside every
	 * slot changes nothing.
	 */
	void removeFromSlot(TouchPoint point) {
		// Model rects are stored as centre x, centre y, width and height, so each one is turned
		// into edges before being mapped to view coordinates.
		float[][] rects = FrameData
				.getModelRects(layoutType);
		for (int i = 0; i < rects.length; i++) {
			float cx = rects[i][0];
			float cy = rects[i][1];
			float w = rects[i][2];
			float h = rects[i][3];
			RectF rect = new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h
					/ 2);
			RectF bounds = mapToBitmap(screenSize, rect);
			if (bounds.contains(point.getX(), point.getY())) {
				this.drawView.setSlotEmpty(i);
				break;
			}
		}
	}

	/**
	 * Precondition: selectedSlot is at least 1, as a slot tap sets it; a value of 0 would index
	 * row -1 and throw. Returns false, leaving the view and slot state unchanged, when the picture
	 * cannot be loaded.
	 */
	boolean loadImageIntoSlot(String path) {
		float[][] rects = FrameData.getModelRects(layoutType);
		float cx = rects[selectedSlot - 1][0];
		float cy = rects[selectedSlot - 1][1];
		float w = rects[selectedSlot - 1][2];
		float h = rects[selectedSlot - 1][3];
		// The slot rectangle is widened by 40 on the right and bottom only, and this widened box
		// is both stored on the item and mapped for resizing.
		RectF rect = new RectF(cx - w / 2, cy - h / 2, cx + w / 2 + 40, cy + h
				/ 2 + 40);
		// The picture is requested at half the screen width and half the screen height.
		Bitmap bitmap = BitmapLoader.load(this, path, screenSize.x / 2,
				screenSize.y / 2);
		RectF bounds = mapToBitmap(screenSize, rect);
		if (bitmap != null) {
			TextOverlayItem item = new TextOverlayItem(
					bitmap,
					this.getResources(), true);
			// The item keeps the model-space rectangle, while resizeLastElement receives the
			// mapped view-space bounds.
			item.setFrameRect(rect);
			item.setImagePath(path);
			item.setLocked(true);
			item.setSelected(false);
			drawView.addElement(item);
			drawView.resizeLastElement(getBaseContext(), bounds);
			// selectedSlot is numbered from 1, so the filled index is one less.
			drawView.setSlotFilled(selectedSlot - 1);
			return true;
		}
		return false;
	}

	// Maps a rectangle in layout coordinates to the draw view's coordinates.
	public RectF mapToBitmap(Point p, RectF rect) {
		RectF bounds = new RectF();
		Bitmap bitmap = drawView.getBitmap();
		float px = p.x;
		float py = p.y;
		float bh = bitmap.getHeight();
		float bw = bitmap.getWidth();
		// The usable area is the screen less twice the left and twice the top inset of
		// contentBounds, truncated to int; the ratios then scale bitmap units to that area.
		int sh = (int) (py - drawView.contentBounds.top * 2.0f);
		int sw = (int) (px - drawView.contentBounds.left * 2.0f);
		float hr = sh / bh;
		float wr = sw / bw;
		float x1 = rect.left;
		float x2 = rect.right;
		float y1 = rect.top;
		float y2 = rect.bottom;
		// Each edge is scaled, then shifted by the matching side of contentBounds. Example: screen
		// 1280x720, left inset 40, top inset 20 and bitmap 600x340 give sw 1200, wr 2.0, sh 680,
		// hr 2.0, so a rect left of 10 maps to 10*2+40 = 60.
		x1 *= wr;
		x1 += (drawView.contentBounds.left);
		x2 *= wr;
		x2 += (drawView.contentBounds.right);
		y1 *= hr;
		y1 += (drawView.contentBounds.top);
		y2 *= hr;
		y2 += (drawView.contentBounds.bottom);
		bounds.set(x1, y1, x2, y2);
		return bounds;
	}

	/**
	 * Prefers DCIM/Camera; otherwise picks the DCIM subfolder with the most entries, skipping
	 * .thumbnails and Facebook in any letter case. Ties keep the first listed because the count
	 * must strictly rise, and empty folders never win since the count starts at 0. With no such
	 * folder it falls back to the public Pictures directory.
	 */
	public File getSaveDirectory() {
		File dir = null;
		File sdCardDirectory = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File cameraDir = new File(sdCardDirectory, "Camera");
		if (cameraDir.exists() && cameraDir.isDirectory()) {
			dir = cameraDir;
		} else {
			File[] files = sdCardDirectory.listFiles();
			if (files != null && files.length > 0) {
				int max = 0;
				for (File f : files) {
					File[] inside = f.listFiles();
					if (f.isDirectory() && inside != null && inside.length > max) {
						if (!f.getName().equalsIgnoreCase(".thumbnails") && !f
								.getName().equalsIgnoreCase("Facebook")) {
							max = inside.length;
							dir = f;
						}
					}
				}
			}
			if (dir == null) {
				dir = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			}
		}
		return dir;
	}

	@Override
	public void onOffsetChanged(int layoutId, int slotNumber) {
		// Slots are numbered from 1; loadImageIntoSlot later subtracts one.
		selectedSlot = slotNumber;
		this.shapeLayout.setVisibility(View.GONE);
		openGallery();
	}

	@Override
	public void onItemChange(Object item, TouchPoint point) {
		if (item != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Choose your option");
			if (item instanceof TextOverlayItem)
				builder.setItems(getResources().getStringArray(R.array.Options1),
						new OverlayOptionListener(this, item, point));
			else if (item instanceof TextItem) {
				builder.setItems(getResources().getStringArray(R.array.Options1),
						new ItemRemoveListener(this, item));
			} else if (item instanceof PhotoSprite) {
				builder.setItems(getResources().getStringArray(R.array.Options1),
						new LandscapeRemoveListener(this, item));
			}
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			// Request code 1 is the one openGallery uses; other codes and non-OK results are
			// ignored.
			case 1:
				if (resultCode == Activity.RESULT_OK)
				{
					// The gallery returns the chosen file path in the path extra; a missing path
					// shows a toast instead of loading.
					String selectedPhotoPath = data.getStringExtra("path");

					if (selectedPhotoPath != null)
					{
						LoadPictureTask loadPictTask = new LoadPictureTask(this);
						loadPictTask.execute(selectedPhotoPath);
					}
					else
					{
						Toast.makeText(getApplicationContext(),
								"Unable to load the Photo. Please try another Photo.", Toast.LENGTH_LONG)
								.show();
					}
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imgViewSave:
			// Only TextOverlayItem entries count as filled slots, so other items in the draw view
			// do not help reach photoCount.
			filledCount = 0;
			for (int i = 0; i < this.drawView.getImages().size(); i++) {
				if (this.drawView.getImages().get(i) instanceof TextOverlayItem) {
					filledCount++;

				}
			}

			this.shapeLayout.setVisibility(View.GONE);

			if (photoCount == filledCount) {

				// Free-hand mode is switched off, and previewMode is on only around the capture
				// and reset before the save task starts.
				this.drawView.setFreHandDrawMode(false);
				drawView.previewMode = true;
				Bitmap ret = this.captureDrawView();
				drawView.previewMode = false;
				this.saveBitmapAsync(ret);
			} else {
				Toast.makeText(this,
						getString(R.string.toast_msg_save_clicked),
						Toast.LENGTH_LONG).show();

			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_designer_frame_landscape);
		filledCount = 0;
		this.progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Saving Image...");
		progressDialog.setCancelable(false);

		this.shapeLayout = findViewById(R.id.layoutShapeselection);
		
		// setupViews must run after setContentView, since it looks up the draw view in the
		// inflated layout.
		setupViews();
				// An ad is shown only if one is already loaded; otherwise the screen opens without
				// it.
				if ( AdClient.isAdReady(getApplication()) )
				{
					AdClient.showAd();
				}
	}

	@Override
	protected void onDestroy() {
		// Writes default text, colour, size and flags back into BrushSettings before the activity
		// goes away.
		BrushSettings.setText(this, "Acme");
		BrushSettings.setTextColor(this, Color.WHITE);
		BrushSettings.setTextSize(this, 0);
		BrushSettings.setFlags(this, 0);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back with a loaded ad shows the ad, finishes and consumes the key; otherwise the default
		// back handling runs.
		if ( keyCode == KeyEvent.KEYCODE_BACK && AdClient.isAdReady(getApplication()) )
		{
			AdClient.showAd();
			finish();
		        
		    return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	private void setupViews() {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// Screen size is read first because configureLayout receives it and mapToBitmap relies on
		// it later.
		screenSize = getDisplaySize(display);
		drawView = (DrawViewForDesignerFrame) findViewById(R.id.drawViewForDesigner);
		this.drawView.setFreHandDrawMode(false);
		this.drawView.setOnTapListener(this);
		this.drawView.setOnButtonClickListener(this);
		Bitmap bmpAddPhoto = loadBitmap(R.drawable.btn_addphoto, false);
		frameIndex = getIntent().getIntExtra("frameindex", 0);
		photoCount = getIntent().getIntExtra("fnumberofPhotoSelection", 1);
		// frameIndex must be a valid index into FrameData.waterfallResIds; an out-of-range extra
		// throws here.
		layoutType = FrameData.waterfallResIds[frameIndex];

		this.drawView.setLaout(layoutType);
		LandscapeCreateTask createTask = new LandscapeCreateTask(this);
		createTask.execute(frameIndex);
		this.drawView.configureLayout(layoutType, bmpAddPhoto,
				screenSize);
	}

	/**
	 * The file is named from the current time in milliseconds and written as JPEG at quality 100.
	 * The media scanner then registers it with MediaStore (which refuses a file path in an
	 * insert) so galleries list it. Any exception is logged and
	 * returns false.
	 */
	final boolean saveToGallery(Bitmap bmp) {
		// The folder is not created here, and FileOutputStream overwrites an existing file of the
		// same name.
		File imageFileFolder = getSaveDirectory();
		String name = "Taj" + System.currentTimeMillis() + ".jpg";
		boolean isSaved = false;
		File mediaFile = new File(imageFileFolder, name);
		// try-with-resources closes the stream on every path, including when compress or the scan
		// throws.
		try (FileOutputStream fo = new FileOutputStream(mediaFile)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fo);
			fo.flush();
			MediaScannerConnection.scanFile(this, new String[] { mediaFile.getPath() },
					new String[] { "image/jpeg" }, null);
			getContentResolver().notifyChange(
					Uri.parse("file://" + mediaFile.getPath()), null);
			isSaved = true;
		} catch (Exception e) {
			Log.v("KM", "Error saving collage", e);
		}
		return isSaved;
	}

	/**
	 * Renders the draw view at its current on-screen size into a new ARGB_8888 bitmap; a view that
	 * has not been laid out has size 0, and createBitmap then throws.
	 */
	private Bitmap captureDrawView() {

		Bitmap bitmap = Bitmap.createBitmap(drawView.getWidth(),
				drawView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawView.draw(canvas);
		return bitmap;

	}

	/**
	 * Finds the bounding box of every pixel whose value is not 0, meaning not fully transparent
	 * black, by scanning all pixels. Example: a 100x50 bitmap with only (10,5) and (20,30) set
	 * gives x 10..20 and y 5..30, an 11x26 crop. With no such pixel, startX stays at the width and
	 * endX at 0, so cropW is at most 0 and the bitmap is returned as is.
	 */
	final Bitmap cropToContent(Bitmap bmp) {
		int startX = bmp.getWidth(), endX = 0, startY = bmp.getHeight(), endY = 0;
		for (int x = 0; x < bmp.getWidth(); x++) {
			for (int y = 0; y < bmp.getHeight(); y++) {
				if (bmp.getPixel(x, y) != 0) {
					startY = startY > y ? y : startY;
					endY = endY < y ? y : endY;
					startX = startX > x ? x : startX;
					endX = endX < x ? x : endX;
				}
			}
		}
		int cropW = endX - startX + 1;
		int cropH = endY - startY + 1;
		return cropW > 0 && cropH > 0 ? Bitmap.createBitmap(bmp, startX, startY, cropW, cropH) : bmp;
	}

	/**
	 * Request code 1 ties the gallery's answer to onActivityResult, and the extras tell
	 * GalleryActivity that it serves the landscape designer screen. Any launch failure is logged
	 * and shown as a toast.
	 */
	private void openGallery() {
		try {
			Intent intent = new Intent(this, GalleryActivity.class);
			intent.putExtra("isLandscape", true);
			intent.putExtra("designerscreen", true);
			startActivityForResult(intent, 1);

		} catch (Exception e) {
			Log.v("KM", "Error launching Gallery App", e);
			Toast.makeText(
					this,
					"You do not have a Gallery app to select a Photo. Please Download an usable Gallery app from Play Store.",
					Toast.LENGTH_SHORT).show();
		}
	}

}
