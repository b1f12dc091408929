/*
 * An activity that fills the photo slots of a frame template in landscape, lets the user add text
 * images, stickers and freehand drawing, and saves the composed view. onCreate reads the intent
 * extras, then initViews sets the static frameInfo from a frame index, or waits for an
 * asynchronously loaded image in onBitmapLoaded, and starts LandscapeFrameRenderTask. A slot tap
 * arrives in onSlotClicked, which records selectedFrame and opens the gallery; the picked path
 * comes back through onActivityResult to LandscapePictureLoadTask. The static frameInfo is shared
 * with getSpotPositions and selectItemAt, so it must be set before either runs. Saving captures
 * the view with exportMode on and hands the bitmap to LandscapeFrameSaveTask.
 */
package net.zaltanix.waterfallframes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.zaltanix.waterfallframes.frame.CollageRenderer;
import net.zaltanix.waterfallframes.frame.FrameInfo;
import net.zaltanix.waterfallframes.frame.FrameTemplates;
import net.zaltanix.waterfallframes.listener.BitmapListener;
import net.zaltanix.waterfallframes.listener.ColorPickListener;
import net.zaltanix.waterfallframes.listener.GalleryListener;
import net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery.GalleryActivity;
import net.zaltanix.waterfallframes.lwp.bean.DrawableRegistry;
import net.zaltanix.waterfallframes.sprite.AddTextDialog;
import net.zaltanix.waterfallframes.sprite.BitmapLoader;
import net.zaltanix.waterfallframes.sprite.FreehandDrawer;
import net.zaltanix.waterfallframes.sprite.TextItem;
import net.zaltanix.waterfallframes.sprite.PhotoSprite;
import net.zaltanix.waterfallframes.sprite.BrushSettings;
import net.zaltanix.waterfallframes.sprite.TouchPoint;
import net.zaltanix.waterfallframes.stickers.StickerConfig;
import net.zaltanix.waterfallframes.loader.ImageLoadTask;
import net.zaltanix.waterfallframes.flickr.PhotoLicenseActivity;
import net.zaltanix.waterfallframes.text.TextArtActivity_New;
import net.zaltanix.waterfallframes.textoverimageview.DrawViewLandScape;
import net.zaltanix.waterfallframes.textoverimageview.OnScrollListener;
import net.zaltanix.waterfallframes.textoverimageview.OnShapeChangeListener;
import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

public class EditLandscapeScreen extends Activity implements
		View.OnClickListener, ColorPickListener,
		BitmapListener, GalleryListener, OnScrollListener, OnShapeChangeListener {
	DrawViewLandScape drawView;
	TextView addTextView;
	private TextView drawOnImageView;
	private int drawColor = Color.WHITE;
	private Point screenSize;
	protected int brushSize;
	ProgressDialog saveDialog;
	private TextView addStickersView;
	private String license;
	View shapeLayout;
	TextView shapeSelectionView;
	/**
	 * The 1-based slot chosen in onSlotClicked; addTextOverlay subtracts 1 to index the frame
	 * rects and view items, so it must be between 1 and the rect count.
	 */
	private int selectedFrame;
	ProgressDialog loadingDialog = null;
	private int textureResId;
	AddTextDialog addTextDialog;
	/**
	 * Request code for the text art screen; its result path is read in onActivityResult.
	 */
	private final int textRequestCode = 1100;
	boolean isCollage;
	Bitmap photoBitmap;
	/**
	 * Passed to drawView.setBackground as the slot position and never changed in this class.
	 */
	private int drawPosition = 0;
	/**
	 * Static, so it is shared by every instance and outlives a single activity; initViews or
	 * onBitmapLoaded overwrite it.
	 */
	public static FrameInfo frameInfo;
	TextView saveView;
	int shapeResId;
	String url = null;
	ArrayList stickerPaths;
	/**
	 * Stays -1 when the intent has no frameindex extra; onBitmapLoaded then builds a single frame
	 * from the loaded bitmap.
	 */
	int frameIndex = 0;

	/**
	 * Picks an index uniformly at random; an empty array makes nextInt(0) throw
	 * IllegalArgumentException.
	 */
	public static int pickRandom(int[] ids) {
		Random random = new Random();
		final int index = random.nextInt(ids.length);
		return ids[index];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_land_screen);
		shapeResId = R.drawable.circle;
		saveDialog = new ProgressDialog(this);
		saveDialog.setMessage("Saving Image...");
		saveDialog.setCancelable(false);
		loadingDialog = new ProgressDialog(this);
		shapeLayout = findViewById(R.id.layoutShapeselection);
		addTextDialog = new AddTextDialog(this);

		shapeSelectionView = (TextView) findViewById(R.id.txtView_shapeSelection);
		shapeSelectionView.setOnClickListener(new LandscapePanelToggleListener(this));
		final Intent intent = getIntent();
		isCollage = intent.getBooleanExtra("isCollage", false);
		license = intent.getStringExtra("license");
		url = intent.getStringExtra("url");
		if (license == null) {
			findViewById(R.id.licenseView).setVisibility(View.GONE);
		}
		initViews();

		if (AdClient.isAdReady(getApplication())) {
			AdClient.showAd();
		}

	}

	/**
	 * Decodes into RGB_565, so the result has no alpha channel; scale chooses whether density
	 * scaling applies. An exception is logged and yields null, and the decoder itself can also
	 * return null.
	 */
	private Bitmap decodeBitmap(int res, boolean scale) {
		Bitmap bitmap = null;
		try {

			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			if (scale) {
				options.inScaled = true;
			} else {
				options.inScaled = false;
			}
			bitmap = BitmapFactory.decodeResource(getResources(), res, options);
		} catch (Exception e) {

			Log.v("KM", "Error Getting Bitmap " , e);
		}

		return bitmap;
	}

	/**
	 * Falls back to the older width and height getters when Display.getSize is missing at runtime.
	 */
	@SuppressLint("NewApi")
	@Deprecated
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
	 * Changes bounds in place and returns the same object, so the caller's rect is altered. A wide
	 * bitmap keeps the height and widens around the centre: 400x200 into a 100x100 rect centred at
	 * (50,50) gives ratio 2, width 200, so (-50,0,150,100). A square or tall bitmap keeps the
	 * width and sets the height to width times its ratio. bounds must not be null.
	 */
	private RectF fitRect(Bitmap decodedBitmap, RectF bounds) {

		final int decodedBitmapWidth = decodedBitmap.getWidth();
		final int decodedBitmapHeight = decodedBitmap.getHeight();

		if (decodedBitmapWidth > decodedBitmapHeight)
		{
			final float ratio = (float) decodedBitmapWidth / decodedBitmapHeight;
			final float newWidth = bounds.height() * ratio;
			bounds.set(bounds.centerX() - newWidth / 2, bounds.centerY()
					- bounds.height() / 2, bounds.centerX() + newWidth / 2,
					+bounds.centerY() + bounds.height() / 2);

		} else {
			float ratio = (float) decodedBitmapHeight / decodedBitmapWidth;
			final float height = bounds.width() * ratio;

			bounds.set(bounds.centerX() - bounds.width() / 2, bounds.centerY()
					- height / 2, bounds.centerX() + bounds.width() / 2,
					bounds.centerY() + height / 2);
		}

		return bounds;

	}

	/**
	 * A failed decode is ignored. The sprite is centred horizontally and placed a third of the way
	 * down: view 900x600 and bitmap 300x150 give translation (300,150).
	 */
	private void addTextImage(String path) {
		Bitmap textBitmap = BitmapFactory.decodeFile(path);
		if (textBitmap != null) {
			final PhotoSprite sprite = new PhotoSprite(textBitmap, getResources());
			drawView.addSprite(sprite);
			final int[] translation = new int[] {
					drawView.getWidth() / 2 - textBitmap.getWidth() / 2,
					drawView.getHeight() / 3 - textBitmap.getHeight() / 3 };
			drawView.placeSprite(this, true, translation);
			drawView.invalidate();
		}
	}

	/**
	 * Slot i in spots matches rect i and view item i. The item's current bounds are hit-tested
	 * when present, otherwise the slot rect mapped through toViewRect; the first slot containing
	 * the touch is selected and the rest are skipped.
	 */
	void selectItemAt(TouchPoint pointClicked) {

		float[][] spots = getSpotPositions();
		int i = 0;
		for (float[] pos : spots) {
			float xPos = pos[0];
			float yPos = pos[1];

			float slotWidth = frameInfo.getRects().get(i).width() * CollageRenderer.ratio;
			float slotHeight = frameInfo.getRects().get(i).height() * CollageRenderer.ratio;

			RectF fillRec = new RectF(xPos - slotWidth / 2, yPos - slotHeight / 2,
					xPos + slotWidth / 2, +yPos + slotHeight / 2);

			RectF mapped = toViewRect(screenSize, fillRec);
			RectF bounds = drawView.getItemBounds(i);
			if (bounds == null) {
				bounds = mapped;
			}
			if (bounds.contains(pointClicked.getX(), pointClicked.getY()))
			{

				drawView.selectItem(i);
				break;

			}

			i++;

		}

	}

	/**
	 * Maps the selected slot from frame coordinates to the content rect by width ratio: content
	 * width 800 and frame width 1600 give 0.5, so a 200x100 slot centred at (400,300) becomes
	 * (150,125,250,175). It returns false before any item is touched when decoding fails.
	 * Otherwise it replaces the slot's item with a locked overlay fitted to that item's bounds.
	 */
	boolean addTextOverlay(final String path, FrameInfo frameInfo) {

		float ratio = (float) drawView.contentRect.width()
				/ (float) frameInfo.getWidth();

		float frameX = frameInfo.getRects().get(selectedFrame - 1).centerX()
				* ratio;
		float frameY = frameInfo.getRects().get(selectedFrame - 1).centerY()
				* ratio;

		float frameWidth = frameInfo.getRects().get(selectedFrame - 1).width()
				* ratio;
		float frameHeight = frameInfo.getRects().get(selectedFrame - 1)
				.height() * ratio;

		RectF bounds = new RectF(frameX - frameWidth / 2, frameY
				- frameHeight / 2, frameX + frameWidth / 2,
				frameY + frameHeight / 2);

		final Bitmap decodedBitmap = BitmapLoader.load(EditLandscapeScreen.this,
				path, screenSize.x / 2, screenSize.y / 2);

		RectF finalBounds = new RectF(bounds);
		// finalBounds is the slot rect moved into view coordinates by the content rect's origin.
		finalBounds.offset(drawView.contentRect.left, drawView.contentRect.top);

		if (decodedBitmap == null) {
			return false;
		}
		final Resources resources = getResources();
		final TextOverlayItem sprite = new TextOverlayItem(decodedBitmap,
				resources);
		sprite.setFrameRect(bounds);

		sprite.setImagePath(path);
		sprite.setLocked(true);
		sprite.setSelected(false);
		// fitRect runs before removeItem because it reads the bounds of the item that is about to
		// be removed.
		bounds = fitRect(decodedBitmap, drawView.getItemBounds(selectedFrame - 1));
		drawView.removeItem(selectedFrame - 1);
		drawView.clearSelection();

		bounds = bounds == null ? finalBounds : bounds;
		drawView.addOverlay(sprite);
		drawView.placeText(getBaseContext(), bounds);

		return true;

	}
	/**
	 * Each row holds a spot's centre x and y, then the whole frame's width and height repeated.
	 * Rows follow the rect count, so the spots list must be at least as long as the rects list.
	 */
	public static float [][] getSpotPositions() {

		float[][] spots = new float[frameInfo.getRects().size()][4];
		for (int i = 0; i < frameInfo.getRects().size(); i++) {

			spots[i][0] = frameInfo.getSpots().get(i).getCenterX();
			spots[i][1] = frameInfo.getSpots().get(i).getCenterY();

			spots[i][2] = frameInfo.getWidth();
			spots[i][3] = frameInfo.getHeight();
		}
		return spots;
	}

	/**
	 * Resets the shared text style in BrushSettings so the next session starts from white text
	 * with size and flags 0, then frees the photo bitmap and the view's resources.
	 */
	@Override
	protected void onDestroy() {

		BrushSettings.setFontPath(this, "Dexati");

		BrushSettings.setTextColor(this, Color.WHITE);
		BrushSettings.setTextSize(this, 0);
		BrushSettings.setFlags(this, 0);
		if (photoBitmap != null) {
			photoBitmap.recycle();
			photoBitmap = null;
		}
		drawView.release();
		super.onDestroy();
	}

	private void initViews() {
		drawView = (DrawViewLandScape) findViewById(R.id.drawView);
		final WindowManager windowManager = (WindowManager) this
				.getSystemService(Activity.WINDOW_SERVICE);
		final Display display = windowManager.getDefaultDisplay();

		screenSize = getDisplaySize(display);
		drawView.setFreHandDrawMode(false);
		drawView.setOnTapListener(this);
		drawView.setBrushSize(BrushSettings.getBrushSize(this));
		drawView.setDrawColor(Color.parseColor("#FFFFFF"));
		drawView.setOnButtonClickListener(this);
		addTextView = ((TextView) (findViewById(R.id.tv_addtext)));
		drawOnImageView = ((TextView) (findViewById(R.id.tv_drawonimage)));
		addStickersView = ((TextView) (findViewById(R.id.tv_addStickers)));
		textureResId = pickRandom(StickerConfig.TEXTURE_IDS);
		saveView = ((TextView) (findViewById(R.id.tv_save)));
		
		addTextView.setOnClickListener(this);
		addTextView.setOnTouchListener(new LandscapeTextColorTouchListener(this));
		drawOnImageView.setOnClickListener(this);
		saveView.setOnClickListener(this);
		// Returning false lets the click still reach onClick after the shape panel is hidden.
		saveView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (shapeLayout.getVisibility() == View.VISIBLE) {
					shapeLayout.setVisibility(View.GONE);
				}
				return false;
			}
		});
		// Hides the shape panel, then leaves the event to LandscapeStickerTouchListener and
		// returns its result.
		addStickersView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (shapeLayout.getVisibility() == View.VISIBLE) {
					shapeLayout.setVisibility(View.GONE);
				}
				return new LandscapeStickerTouchListener(EditLandscapeScreen.this).onTouch(view, event);
			}
		});

		frameIndex = getIntent().getIntExtra("frameindex", -1);
		if (photoBitmap == null) {
			Log.v("test","EditLand isCollage " + isCollage);
			if (frameIndex >= 0) {
				if (isCollage) {
					frameInfo = FrameTemplates.buildFrameList(this, 2).get(
							frameIndex);
				} else {
					frameInfo = FrameTemplates.buildFrameList(this, 1).get(
							frameIndex);

				}
			}
			if (frameInfo != null && frameInfo.getUrl().contains("drawable://")) {
					photoBitmap = CollageRenderer
						.decodeResource(
								this,
								DrawableRegistry.getWaterfallResId(frameInfo
										.getUrl()));
					Log.v("test bitmap drawable", photoBitmap.getWidth() + " " + photoBitmap.getHeight());
					Bitmap photoadd = decodeBitmap(R.drawable.btn_addphoto,
							false);

					new LandscapeFrameRenderTask(this).execute(frameIndex);
					drawView.setBackground(drawPosition, photoadd, screenSize);

			} else {

				ImageLoader imageLoader = ImageLoader.getInstance();
				// The frameIndex check short-circuits before urlCache is looked up with -1.
				if (frameIndex != -1
						&& (imageLoader.getDiskCache()
								.get(FrameTemplates.urlCache.get(frameIndex))
								.exists())) {

					String imagePath = imageLoader
							.getDiskCache()
							.get(FrameTemplates.urlCache.get(frameIndex))
							.getAbsolutePath();

					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 1 decodes at full resolution.
					options.inSampleSize = 1;

					photoBitmap = BitmapFactory.decodeFile(imagePath, options);

                    Log.v("test bitmap server" , photoBitmap.getWidth() + " " +  photoBitmap.getHeight());

					Bitmap photoadd = decodeBitmap(R.drawable.btn_addphoto,
							false);

					new LandscapeFrameRenderTask(this).execute(frameIndex);
					drawView.setBackground(drawPosition, photoadd, screenSize);

				} else {

					if (url != null) {
						new ImageLoadTask(this, "file://" + url,
								this, false).execute();
					} else {

						new ImageLoadTask(this, frameInfo.getUrl(),
								this, false).execute();
					}

				}
			}
		}
	}

	/**
	 * ARGB_8888 keeps transparent pixels. The bitmap matches the view's size, so the view must
	 * already be laid out, because createBitmap throws on a zero width or height.
	 */
	private Bitmap captureDrawing() {
		Bitmap bitmap = Bitmap.createBitmap(drawView.getWidth(),
				drawView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawView.draw(canvas);
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_addtext:
			drawView.setFreHandDrawMode(false);
			Intent intent = new Intent(this, TextArtActivity_New.class);
			intent.putExtra("isLandscapeMode", true);
			intent.putExtra("IS_LIST_ITEM_SELECTED", false);
			intent.putExtra("selectedTextureResId", textureResId);
			super.startActivityForResult(intent, textRequestCode);
			break;
		case R.id.tv_drawonimage:
			shapeLayout.setVisibility(View.GONE);
			// Freehand mode is switched on before the brush dialog opens, so strokes work once it
			// closes.
			drawView.setFreHandDrawMode(true);
			try {
				FreehandDrawer freehandDrawer = new FreehandDrawer(
						EditLandscapeScreen.this, brushSize, drawColor);
				freehandDrawer.show();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		case R.id.tv_save:


            drawView.setFreHandDrawMode(false);

			shapeLayout.setVisibility(View.GONE);
			// Saving goes ahead only when at least one TextOverlayItem, which addTextOverlay
			// places in a slot, is in the view; otherwise a toast asks for input.
			boolean modified = false;
			if (drawView.getImages().size() > 0)
				for (int i = 0; i < drawView.getImages().size(); i++) {

					if (drawView.getImages().get(i) instanceof TextOverlayItem) {
						modified = true;
						break;
					}
				}

			if (modified) {
				Bitmap bitmap;
				// exportMode is on only for this capture and is cleared right after, so later
				// drawing returns to normal.
				drawView.exportMode = true;
				bitmap = captureDrawing();
				drawView.exportMode = false;

				try {
					saveInBackground(bitmap);
				} catch (FileNotFoundException e) {
					Toast.makeText(EditLandscapeScreen.this,
							"Unable to save Frame. Please Check Disk Space.",
							Toast.LENGTH_LONG).show();

				}

			} else {

				Toast.makeText(EditLandscapeScreen.this,
								R.string.toast_msg_save_clicked,
								Toast.LENGTH_LONG).show();

			}


			break;

		default:
			break;
		}

	}

	private void saveInBackground(Bitmap bitmap) throws FileNotFoundException {
		new LandscapeFrameSaveTask(this, bitmap).execute();

	}

	// Prefers DCIM/Camera, then the DCIM folder holding the most files, then Pictures.
	public File getSaveDirectory() {

		// If the DCIM Camera folder exists, it is used. Otherwise the DCIM subfolder with the most
		// entries wins, skipping two names case-insensitively and keeping the first on a tie: A
		// with 3 entries and B with 5 gives B. Empty folders never win because the count must
		// exceed 0.
		File myDir = null;
		File root = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

		File cameraDir = new File(root, "Camera");

		if (cameraDir.exists() && cameraDir.isDirectory()) {
			myDir = cameraDir;

		} else {

			File[] files = root.listFiles();
			if (files != null && files.length > 0) {
				int maxFolderFileCount = 0;
				for (File file : files) {

					if (file.isDirectory()) {
						File[] inside = file.listFiles();
						if (inside != null && inside.length > maxFolderFileCount
								&& !file.getName().equalsIgnoreCase(
										".thumbnails")
								&& !file.getName()
										.equalsIgnoreCase("Facebook")) {
							maxFolderFileCount = inside.length;
							myDir = file;
						}
					}

				}

			}

			if (myDir == null)
				myDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

		}

		return myDir;
	}

	// Crops the bitmap to the bounds of its non-transparent pixels.
	final Bitmap cropToContent(final Bitmap srcBmp) {
		// Starting left and top at the size and right and bottom at 0 means the first content
		// pixel sets all four edges.
		int left = srcBmp.getWidth();
		int top = srcBmp.getHeight();
		int right = 0;
		int bottom = 0;

		// Reads every pixel with getPixel, so the cost grows with width times height. Content only
		// at (2,3) and (5,7) gives left 2, top 3, right 5, bottom 7, so a 4x5 crop.
		for (int x = 0; x < srcBmp.getWidth(); x++) {
			for (int y = 0; y < srcBmp.getHeight(); y++) {
				final int pixelOpacity = srcBmp.getPixel(x, y);
				// Color.TRANSPARENT is 0, so any non-zero pixel counts as content, even one with
				// zero alpha but colour bits set. If no pixel qualifies, right - left + 1 is not
				// positive and the source bitmap is returned as is.
				if (pixelOpacity != Color.TRANSPARENT) {
					if (top > y) {
						top = y;
					}
					if (bottom < y) {
						bottom = y;
					}
					if (left > x) {
						left = x;
					}
					if (right < x) {
						right = x;
					}
				}
			}
		}
		final int newWidth = right - left + 1;
		final int newHeight = bottom - top + 1;
		if (newWidth > 0 && newHeight > 0) {
			return Bitmap.createBitmap(srcBmp, left, top, newWidth, newHeight);
		} else {
			return srcBmp;
		}
	}

	/**
	 * The file is named from the current time in milliseconds. true is returned only when
	 * compress, flush, scan request and change notice all finish without an exception.
	 */
	final boolean saveToGallery(Bitmap croppedBitmap) {

		File myDir = getSaveDirectory();

		if (!myDir.exists()) {
			myDir.mkdirs();
		}

		String name = "waterfalls" + System.currentTimeMillis() + ".jpg";

		myDir = new File(myDir, name);
		boolean result = false;
		try (FileOutputStream out = new FileOutputStream(myDir)) {
			// The JPEG is written at quality 100, then handed to the media scanner, which enters
			// it in the media store (an insert with its path is refused). Any exception is
			// swallowed and reported only as false.
			croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			MediaScannerConnection.scanFile(this, new String[] { myDir.getPath() },
					new String[] { "image/jpeg" }, null);
			getContentResolver().notifyChange(
					Uri.parse("file://" + myDir.getPath()), null);
			result = true;

		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public void onColorPicked(final int selectedColor) {

		// Also kept in drawColor so the next FreehandDrawer opens with this colour.
		drawColor = selectedColor;
		drawView.setDrawColor(drawColor);

	}

	/**
	 * Scales by the screen size minus twice the left and top margins over the background bitmap
	 * size. Screen 1280x720, margins 40 and background 600x320 give ratios 2 and 2, so
	 * (10,10,110,60) becomes (60,60,260,160). right and bottom add the right and bottom margins.
	 * drawView.getBitmap must be non-null.
	 */
	public RectF toViewRect(Point screenSize, RectF originRect) {
		RectF destRect = new RectF();
		final Bitmap background = drawView.getBitmap();
		float screenWidth = screenSize.x;
		float screenHeight = screenSize.y;

		int bgHeight = background.getHeight();
		int bgWidth = background.getWidth();

		int viewHeight = (int) (screenHeight - (drawView.margins.top * 2f));

		int viewWidth = (int) (screenWidth - (drawView.margins.left * 2f));

		float viewScaleRatioHeight = (float) (viewHeight * 1.0) / (bgHeight) * 1.0f;
		float viewScaleRatioWidth = (float) (viewWidth * 1.0) / (bgWidth) * 1.0f;

		float left = originRect.left;
		float right = originRect.right;
		float top = originRect.top;
		float bottom = originRect.bottom;

		left = (viewScaleRatioWidth * left) + drawView.margins.left;
		right = (viewScaleRatioWidth * right) + drawView.margins.right;
		top = (viewScaleRatioHeight * top) + drawView.margins.top;
		bottom = (viewScaleRatioHeight * bottom) + drawView.margins.bottom;

		destRect.set(left, top, right, bottom);
		return destRect;

	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			this.photoBitmap = bitmap;
			drawView.setBaseBitmap(this.photoBitmap);
			drawView.invalidate();
			Bitmap photoadd = decodeBitmap(R.drawable.btn_addphoto, false);
			if(frameIndex == -1) {
                frameInfo = FrameTemplates.buildSingleFrame(EditLandscapeScreen.this, bitmap.getWidth(), bitmap.getHeight(), url, isCollage);
            }
			new LandscapeFrameRenderTask(this).execute(frameIndex);
			drawView.setBackground(drawPosition, photoadd, screenSize);

		} else
			EditLandscapeScreen.this.finish();

	}

	public void onCircleClick(View view) {
		// LandscapeFrameRenderTask reruns only when the shape changes, so picking the current shape does
		// nothing.
		if (shapeResId != R.drawable.circle) {
			shapeResId = R.drawable.circle;
			shapeLayout.setVisibility(View.GONE);
			new LandscapeFrameRenderTask(this).execute(frameIndex);
		}

	}

	/**
	 * Same rule as onCircleClick: only a new shape hides the panel and renders again.
	 */
	public void onRectangleClick(View view) {
		if (shapeResId != R.drawable.rectangle) {
			shapeResId = R.drawable.rectangle;
			shapeLayout.setVisibility(View.GONE);
			new LandscapeFrameRenderTask(this).execute(frameIndex);
		}

	}

	@Override
	public void onShapeChanged(RectF bounds, Path path, List points) {
	}

	@Override
	public void onItemChanged(Object item, final TouchPoint point) {
		Log.v("tab", "onDoubleTapListener");
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose your option");

		// A null item shows no dialog. Option 0 removes the item.
		if (item != null) {

			if (item instanceof TextOverlayItem) {
				builder.setItems(this.getResources().getStringArray(R.array.Options1), new LandscapeRemoveOverlayListener(this, item, point));
			} else if (item instanceof PhotoSprite) {
				builder.setItems(this.getResources().getStringArray(R.array.Options1), new LandscapeRemoveItemListener(this, item));
			} else if (item instanceof TextItem) {
				builder.setItems(this.getResources().getStringArray(R.array.Options1), new LandscapeRemoveShapeListener(this, item));
			}
			AlertDialog alert = builder.create();

			alert.show();
		}

	}

	@Override
	public void onBrushSizeChanged(int size) {
		brushSize = size;
		Log.v("size", size + "");
		BrushSettings.setBrushSize(this, size);
		drawView.setBrushSize(size);
	}

	@Override
	public void onTextAdded() {
		int flags = (BrushSettings.getFlags(this));
		int textSize = (int) (Float
				.parseFloat(BrushSettings.getTextSize(this)) * getResources()
				.getDisplayMetrics().density);
		String fontPath = BrushSettings.getFontPath(getApplicationContext());

		TextItem textItem1 = new TextItem(BrushSettings.getText(this), fontPath,
				textSize, BrushSettings.getTextColor(this), null,
				getResources(), this);
		textItem1.setLocked(true);
		drawView.addTextItem(textItem1);
		int centerX = drawView.getWidth() / 2;
		int centerY = drawView.getHeight() / 2;
		RectF bounds1 = new RectF(centerX, centerY - 50, centerX + 100,
				centerY);
		drawView.placeText(this, bounds1);
		drawView.invalidate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1100 adds a text image, 1 loads a gallery photo into the selected slot, 0 stores
		// a sticker list and runs LandscapeFrameCreateTask, and 1001 adds sticker sprites.
		switch (requestCode) {

		case textRequestCode:
			if (resultCode == Activity.RESULT_OK && data != null) {
				String imagePath = data.getStringExtra("textimgurl");

				if (imagePath != null)
					addTextImage(imagePath);

			}
			break;
		case 1:
			if (resultCode == RESULT_OK && data != null) {
				String path = data.getStringExtra("path");
				if (path != null) {
					new LandscapePictureLoadTask(EditLandscapeScreen.this).execute(path);
				}
			}
			break;
		case 0:
			if (resultCode == RESULT_OK && data != null) {
				stickerPaths = (ArrayList) data.getSerializableExtra("list");
				new LandscapeFrameCreateTask(EditLandscapeScreen.this).execute();
			}
			break;

		case 1001:
			if (resultCode == RESULT_OK) {
				ArrayList<String> pathList = data
						.getStringArrayListExtra("StickerpathList");

				if (pathList != null) {
					for (int i = 0; i < pathList.size(); i++) {
						// Each sticker is loaded synchronously on the calling thread, and a path
						// that fails to load is skipped.
						Bitmap stickerBitmap = ImageLoader.getInstance().loadImageSync(
								pathList.get(i));
						if (stickerBitmap != null) {
							final PhotoSprite sprite = new PhotoSprite(
									stickerBitmap, getResources());
							drawView.addSprite(sprite);
							final int[] translation = new int[] {
									drawView.getWidth() / 2 - stickerBitmap.getWidth() / 2,
									drawView.getHeight() / 3
											- stickerBitmap.getHeight() / 3 };
							drawView.placeSprite(EditLandscapeScreen.this, true, translation);

						}
					}
					drawView.invalidate();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Does nothing when no license extra came in; onCreate also hides the license view in that
	 * case.
	 */
	public void showPhotoLicense(View view) {
		if (license != null) {
			final Intent intent = new Intent(this, PhotoLicenseActivity.class);
			intent.putExtra("license", license);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// For the back key, when an ad is ready, it is shown and the activity finishes instead of
		// the default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& AdClient.isAdReady(getApplication())) {
			AdClient.showAd();
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public void onSlotClicked(int buttonId, int slot) {
		// slot is kept as the 1-based slot that addTextOverlay later fills.
		selectedFrame = slot;
		openGallery();

	}

	/**
	 * Request code 1 sends the picked path to onActivityResult and then LandscapePictureLoadTask.
	 */
	private void openGallery() {
		shapeLayout.setVisibility(View.GONE);
		final Intent galleryIntent = new Intent(EditLandscapeScreen.this, GalleryActivity.class);
		galleryIntent.putExtra("isLandscape", true);
		galleryIntent.putExtra("editlandscapeScreen", true);
		galleryIntent.putExtra("isCollage", isCollage);
		EditLandscapeScreen.this.startActivityForResult(galleryIntent, 1);

	}

	/**
	 * Calls drawView.applyFrame once per spot, each time with the same bitmap and the whole
	 * frameInfo.
	 */
	final void applyFrame(Bitmap frameBitmap) {
		final int frameCount = frameInfo.getSpots().size();
		for (int i = 0; i < frameCount; i++) {
			drawView.applyFrame(frameBitmap, frameInfo);
		}
	}

	/**
	 * Same rule as onCircleClick, for the heart shape.
	 */
	public void onHeartClick(View view) {
		if (shapeResId != R.drawable.heart) {
			shapeResId = R.drawable.heart;
			shapeLayout.setVisibility(View.GONE);
			new LandscapeFrameRenderTask(this).execute(frameIndex);
		}
	}

	/**
	 * Same rule as onCircleClick, for the star shape.
	 */
	public void onStarClick(View view) {
		if (shapeResId != R.drawable.star) {
			shapeResId = R.drawable.star;
			shapeLayout.setVisibility(View.GONE);
			new LandscapeFrameRenderTask(this).execute(frameIndex);
		}
	}

}
