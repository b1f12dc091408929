/*
 * Runs the portrait designer screen. setupFrame reads the "frameindex" and
 * "fnumberofPhotoSelection" extras, looks up the frame's layout resource in FrameData and sets up
 * drawView with it. A tapped slot reaches onOffsetChanged, which stores its number in selectedSlot
 * and opens GalleryActivity; the returned path goes to PortraitLoadTask, and loadImageIntoSlot
 * places the photo in that slot. Slot geometry comes from FrameData model rects (centre x, centre
 * y, width, height), which mapRectToDisplay converts to screen coordinates using displaySize and
 * drawView.contentBounds. The save button captures drawView for PortraitSaveTask only once the
 * number of placed photos matches the requested count.
 */
package net.zaltanix.waterfallframes.designerframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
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

import com.dexati.adclient.AdClient;

import java.io.File;
import java.io.FileOutputStream;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery.GalleryActivity;
import net.zaltanix.waterfallframes.sprite.BitmapLoader;
import net.zaltanix.waterfallframes.sprite.BrushSettings;
import net.zaltanix.waterfallframes.sprite.PhotoSprite;
import net.zaltanix.waterfallframes.sprite.TextItem;
import net.zaltanix.waterfallframes.sprite.TouchPoint;
import net.zaltanix.waterfallframes.textoverimageview.DrawViewForDesignerFrame;
import net.zaltanix.waterfallframes.textoverimageview.OnItemChangeListener;
import net.zaltanix.waterfallframes.textoverimageview.OnOffsetChangeListener;
import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

public class ActivityDesignerFramePortrait extends Activity implements View.OnClickListener,
		OnOffsetChangeListener, OnItemChangeListener {

	DrawViewForDesignerFrame drawView;

	/**
	 * Set in setupFrame; mapRectToDisplay and loadImageIntoSlot read it, so neither may run before
	 * setupFrame.
	 */
	private Point displaySize;
	private View shapeSelectionLayout;
	/**
	 * One-based number of the slot tapped last, written by onOffsetChanged and read by
	 * loadImageIntoSlot as index selectedSlot - 1.
	 */
	private int selectedSlot;
	/**
	 * Photo count the frame expects, from the "fnumberofPhotoSelection" extra (default 1); onClick
	 * saves only when this many TextOverlayItem elements are present.
	 */
	int photoSelectionCount;
	int imageCount;
	private int initialIndex = -1;

	/**
	 * Decodes a drawable as dithered RGB_565. With isDetail the resource is scaled for screen
	 * density; without it the resource keeps its stored pixel size. Any exception is logged and
	 * gives null.
	 */
	private Bitmap loadBitmap(int frameId, boolean isDetail) {
		Bitmap bitmap = null;
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			if (isDetail) {
				options.inScaled = true;
			} else {
				options.inScaled = false;
			}
			bitmap = BitmapFactory.decodeResource(this.getResources(), frameId,
					options);

		} catch (Exception ex) {
			Log.v("KM", "Error Getting Bitmap ", ex);
		}
		return bitmap;
	}

	/**
	 * Display.getSize throws NoSuchMethodError on very old platforms, so the deprecated getWidth
	 * and getHeight fill the point there instead.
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

	private void saveCollage(Bitmap image) {

		new PortraitSaveTask(this, image).execute();
	}

	/**
	 * Rebuilds each slot from its centre and size, maps it to the screen and marks the first slot
	 * that contains the touch point as empty; a point outside every slot changes nothing. For a
	 * model rect {100, 200, 60, 80} the slot before mapping is (70, 160, 130, 240).
	 */
	void removeFromSlot(TouchPoint loc) {

		float[][] modelRects = FrameData.getModelRects(layoutIndex);

		for (int i = 0; i < modelRects.length; i++) {

			float cx = modelRects[i][0];
			float cy = modelRects[i][1];
			float w = modelRects[i][2];
			float h = modelRects[i][3];

			RectF slot = new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy
					+ h / 2);
			RectF moveTo = mapRectToDisplay(displaySize, slot);
			if (moveTo.contains(loc.getX(), loc.getY())) {

				drawView.setSlotEmpty(i);

				break;
			}
		}
	}

	/**
	 * selectedSlot must be at least 1, since it indexes the model rects as selectedSlot - 1. The
	 * slot grows by 40 on the right and bottom only: for cx 100 and w 60 it spans 70 to 170
	 * instead of 70 to 130. When BitmapLoader returns null, drawView is left unchanged and the
	 * method returns false.
	 */
	boolean loadImageIntoSlot(String path) {

		float[][] modelRects = FrameData.getModelRects(layoutIndex);

		float cx = modelRects[selectedSlot - 1][0];
		float cy = modelRects[selectedSlot - 1][1];
		float w = modelRects[selectedSlot - 1][2];
		float h = modelRects[selectedSlot - 1][3];

		// Define slot
		RectF slot = new RectF(cx - w / 2, cy - h / 2, cx + w / 2 + 40, cy
				+ h / 2 + 40);

		// Load the photo scaled to half the display
		Bitmap bmp = BitmapLoader.load(this, path,
				displaySize.x / 2, displaySize.y / 2);

		// Map the slot onto the display
		RectF location = null;
		location = mapRectToDisplay(displaySize, slot);


		if (bmp != null) {

			Resources res = getResources();

			// Create element to place in the frame
			TextOverlayItem item = new TextOverlayItem(bmp, res, true);

			// Define location
			item.setFrameRect(slot);
			item.setImagePath(path);
			item.setLocked(true);
			item.setSelected(false);

			// Add to the frame
			drawView.addElement(item);
			// resizeLastElement acts on the element added last, so it must follow addElement with
			// no other element added in between.
			drawView.resizeLastElement(getBaseContext(), location);


			// selectedSlot is numbered from 1, so the filled index is one less.
			drawView.setSlotFilled(selectedSlot - 1);

			return true;
		}
		return false;
	}

	/**
	 * displaySize must exist before configureLayout receives it, and layoutIndex must be resolved
	 * before setLaout, PortraitCreateTask and configureLayout use it. A missing "frameindex" extra
	 * selects frame 0.
	 */
	private void setupFrame() {

		// Need the display size
		displaySize = getDisplaySize(((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay());

		drawView = (DrawViewForDesignerFrame) findViewById(R.id.drawViewForDesigner);
		drawView.setFreHandDrawMode(false);
		drawView.setOnTapListener(this);
		drawView.setOnButtonClickListener(this);

		// Load the add button
		Bitmap addbtn = loadBitmap(R.drawable.btn_addphoto, false);
		frameIndex = getIntent().getIntExtra("frameindex", 0);
		photoSelectionCount = getIntent().getIntExtra(
				"fnumberofPhotoSelection", 1);

		// layoutIndex is a resource id taken from FrameData.waterfallResIds, not a position; a
		// frame index past that array's end throws here.
		layoutIndex = FrameData.waterfallResIds[frameIndex];
		drawView.setLaout(layoutIndex);
		
		new PortraitCreateTask(this).execute(frameIndex);
		
		// Setup the overlay
		drawView.configureLayout(layoutIndex, addbtn, displaySize);

	}

	int frameIndex = 0;
	int layoutIndex = 0;

	/**
	 * The file name is a fixed prefix plus System.currentTimeMillis(), so two saves in the same
	 * millisecond get the same name. Try-with-resources closes the stream, and the result is false
	 * only when an exception was caught.
	 */
	final boolean saveToGallery(Bitmap image) {

		boolean result = true;
		File folder = this.getCameraDirectory();
		// The image
		String fileName = "Taj" + System.currentTimeMillis() + ".jpg";
		File file = new File(folder, fileName);

		// JPEG quality 100. The media scanner then registers the file with MediaStore (which
		// refuses a file path in an insert) so gallery apps can list it. Any failure is logged
		// and returns false.
		try (FileOutputStream strm = new FileOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.JPEG, 100, strm);
			strm.flush();

			MediaScannerConnection.scanFile(this, new String[] { file.getPath() },
					new String[] { "image/jpeg" }, null);
			getContentResolver().notifyChange(
					Uri.parse("file://" + file.getPath()), null);

		} catch (Exception ex) {

			Log.v("KM", "Error saving collage", ex);
			result = false;

		}

		return result;
	}

	/**
	 * Bitmap.createBitmap rejects a width or height of 0, so drawView must already be laid out
	 * when this runs.
	 */
	private Bitmap captureFrame() {

		int w = drawView.getWidth();
		int h = drawView.getHeight();

		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		drawView.draw(c);

		return bmp;
	}

	/**
	 * left/right end up as the first and last non-transparent column, top/bottom as the first and
	 * last such row. The image is returned unchanged when no pixel is non-zero.
	 */
	final Bitmap cropTransparentBorder(Bitmap image) {

		// The bounds start inverted so the first non-zero pixel replaces all four. If no such
		// pixel exists they stay as they are: for an image 100 pixels high, h is 0 - 100 + 1 =
		// -99, so no crop happens.
		int bottom = 0;
		int top = image.getHeight();
		int left = image.getWidth();
		int right = 0;

		for (int x = 0; x < image.getWidth(); x++) {

			for (int y = 0; y < image.getHeight(); y++) {

				int p = image.getPixel(x, y);
				if (p != 0) {

					if (top > y)
						top = y;

					if (bottom < y)
						bottom = y;

					if (left > x)
						left = x;

					if (right < x)
						right = x;
				}
			}
		}

		// Use the set values
		int h = bottom - top + 1;
		int w = right - left + 1;
		if (w > 0 && h > 0) {

			image = Bitmap.createBitmap(image, left, top, w, h);
		}

		return image;
	}

	/**
	 * Request code 1 is the one onActivityResult handles, and the extras mark the launch as
	 * portrait and as coming from the designer.
	 */
	private void openGallery() {

		try {

			Intent intent = new Intent(ActivityDesignerFramePortrait.this,
					GalleryActivity.class);
			intent.putExtra("isLandscape", false);
			intent.putExtra("designerscreen", true);

			startActivityForResult(intent, 1);

		} catch (Exception ex) {

			Log.v("KM", "Error launching Gallery App", ex);
			Toast.makeText(
					this,
					"You do not have a Gallery app to select a Photo. Please Download an usable Gallery app from Play Store.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Scales model coordinates by the displayed content size divided by the frame bitmap size,
	 * then offsets them by contentBounds. For a display 1080 wide, contentBounds.left 40 and a
	 * bitmap 500 wide, scaleX is (1080 - 80) / 500 = 2.0, so a model left of 70 maps to 40 + 140 =
	 * 180. drawView.getBitmap() must not be null.
	 */
	public RectF mapRectToDisplay(Point displaySize, RectF rect) {

		RectF result = new RectF();

		Bitmap b = drawView.getBitmap();

		// Compute
		float scaleX = ((int) (displaySize.x - 2 * drawView.contentBounds.left)) * 1.0f
				/ b.getWidth();
		float scaleY = ((int) (displaySize.y - 2 * drawView.contentBounds.top)) * 1.0f
				/ b.getHeight();

		float left = rect.left;
		float right = rect.right;

		float top = rect.top;
		float bottom = rect.bottom;

		left = drawView.contentBounds.left + left
				* scaleX;
		right = drawView.contentBounds.right + right
				* scaleX;

		top = drawView.contentBounds.top + top
				* scaleY;
		bottom = drawView.contentBounds.bottom + bottom
				* scaleY;

		result.set(left, top, right, bottom);

		return result;
	}

	/**
	 * Uses DCIM/Camera if it exists. Otherwise it takes the DCIM subfolder with the most entries,
	 * skipping the two names below. The count must strictly beat the best so far, which starts at
	 * 0, so an empty folder is never chosen and a tie keeps the earlier folder. With no candidate,
	 * the public Pictures folder is used. Nothing is created here.
	 */
	public File getCameraDirectory() {

		File pictureFolder = null;

		pictureFolder = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File folder = new File(pictureFolder, "Camera");

		if (!folder.exists() || !folder.isDirectory()) {

			int numPhotos = 0;
			File[] f = pictureFolder.listFiles();
			File m = null;

			if (f != null && f.length > 0) {

				for (File g : f) {

					File[] inside = g.listFiles();
					if (g.isDirectory() && inside != null && inside.length > numPhotos) {
						if (!g.getName().equalsIgnoreCase(".thumbnails")
								&& !g.getName().equalsIgnoreCase("Facebook")) {
							numPhotos = inside.length;
							m = g;
						}
					}

				}
			}

			if (m != null) {
				folder = m;
			} else {

				folder = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			}
		}

		return folder;
	}

	/**
	 * Hides the shape selection layout and opens the picker for the tapped slot.
	 */
	@Override
	public void onOffsetChanged(int layoutId, int slotNumber) {

		// The tapped slot number, used later by loadImageIntoSlot.
		selectedSlot = slotNumber;
		shapeSelectionLayout.setVisibility(View.GONE);

		openGallery();

	}

	/**
	 * The dialog's click handler depends on the element's runtime type, checked in the order
	 * TextOverlayItem, TextItem, PhotoSprite; only the TextOverlayItem handler gets the touch
	 * point. A null element shows nothing, and an element of any other type shows the titled
	 * dialog with no items.
	 */
	@Override
	public void onItemChange(Object obj, TouchPoint loc) {

		if (obj != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Choose your option");

			if (obj instanceof TextOverlayItem) {
				builder.setItems(getResources().getStringArray(R.array.Options1),
						new PortraitTextRemoveListener(this, obj, loc));
			} else if (obj instanceof TextItem) {
				builder.setItems(getResources().getStringArray(R.array.Options1),
						new PortraitStickerRemoveListener(this, obj));
			} else if (obj instanceof PhotoSprite) {
				builder.setItems(getResources().getStringArray(R.array.Options1),
						new PortraitLayerRemoveListener(this, obj));
			}
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	ProgressDialog progressDialog;

	/**
	 * Only request 1 with RESULT_OK is handled; a cancelled pick does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		switch (requestCode) {

		case 1:

			if (resultCode == Activity.RESULT_OK) {

				String imagePath = imageReturnedIntent.getStringExtra("path");

				if (imagePath != null) {
					new PortraitLoadTask(this).execute(imagePath);

				} else {
					Toast.makeText(getApplicationContext(),
							"Unable to load the Photo. Please try another Photo.",
							Toast.LENGTH_LONG).show();
				}

			}

			break;

		}
	}

	/**
	 * Counts placed photos as the TextOverlayItem elements; with 3 expected and 2 placed, a toast
	 * appears and nothing is captured. previewMode is true only while captureFrame draws, so the
	 * saved image shows the preview state.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.imgViewSave:
			imageCount = 0;
			for (int i = 0; i < drawView.getImages().size(); i++) {
				if (drawView.getImages().get(i) instanceof TextOverlayItem) {
					imageCount++;
				}
			}
			shapeSelectionLayout.setVisibility(View.GONE);
			if (photoSelectionCount == imageCount) {
				drawView.setFreHandDrawMode(false);
				drawView.previewMode = true;
				Bitmap b = captureFrame();
				drawView.previewMode = false;

				saveCollage(b);

			} else {
				Toast.makeText(this, getString(R.string.toast_msg_save_clicked),
						Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * shapeSelectionLayout is looked up before setupFrame registers the tap listener, because
	 * onOffsetChanged hides it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_designer_frame_landscape);

		imageCount = 0;
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Saving Image...");
		progressDialog.setCancelable(false);

		shapeSelectionLayout = findViewById(R.id.layoutShapeselection);
		setupFrame();		
		if (AdClient.isAdReady(getApplication()))
			AdClient.showAd();
	}

	/**
	 * Puts the shared BrushSettings text, colour, flags and size back to fixed values before the
	 * activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		BrushSettings.setText(this, "Brightfall");
		BrushSettings.setTextColor(this, Color.WHITE);
		BrushSettings.setFlags(this, 0);
		BrushSettings.setTextSize(this, 0);
		super.onDestroy();
	}
	
	/**
	 * If an ad is ready, Back shows it, finishes the activity and consumes the key; otherwise
	 * default handling applies.
	 */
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
}
