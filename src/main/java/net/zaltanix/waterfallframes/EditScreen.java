/*
 * Runs the frame and collage editor screen: it gets a background frame image (a bundled drawable,
 * a disk-cached download or an asynchronous load), builds the frame's photo slots with
 * FrameCreateTask, and lets the user fill slots with gallery photos, add text images, stickers and
 * freehand drawing, then save the rendered DrawView as a JPEG. The static currentFrame supplies
 * slot geometry to getFrameRects, handleTouchSelection and addImageOverlay. pendingIndex carries
 * the chosen slot from onSlotClicked to addImageOverlay. Results of launched pickers come back
 * through onActivityResult, dispatched by request code.
 */
package net.zaltanix.waterfallframes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import net.zaltanix.waterfallframes.loader.ImageLoadTask;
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
import net.zaltanix.waterfallframes.sprite.BrushSettings;
import net.zaltanix.waterfallframes.sprite.FreehandDrawer;
import net.zaltanix.waterfallframes.sprite.PhotoSprite;
import net.zaltanix.waterfallframes.sprite.TextItem;
import net.zaltanix.waterfallframes.sprite.TouchPoint;
import net.zaltanix.waterfallframes.flickr.PhotoLicenseActivity;
import net.zaltanix.waterfallframes.stickers.StickerConfig;
import net.zaltanix.waterfallframes.text.TextArtActivity_New;
import net.zaltanix.waterfallframes.textoverimageview.DrawView;
import net.zaltanix.waterfallframes.textoverimageview.OnItemActionListener;
import net.zaltanix.waterfallframes.textoverimageview.OnSizeChangeListener;
import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

/**
 * Receives clicks on its own buttons and callbacks from DrawView, the color and brush pickers, the
 * gallery and the image loader through the implemented listener interfaces.
 */
public class EditScreen extends Activity implements View.OnClickListener, ColorPickListener, BitmapListener, GalleryListener, OnSizeChangeListener, OnItemActionListener
{

	private TextView addTextButton;
	private TextView drawOnImageButton;
	private TextView saveButton;
	DrawView drawView;

	/**
	 * Picked at random in initViews and handed to the text-art screen on each add-text click.
	 */
	private int textureResId;
	private int drawColor = Color.WHITE;

	AddTextDialog helper;
	private Point screenSize;

	/**
	 * Raw list read from the request-code-0 result before CollageBuilderTask runs.
	 */
	ArrayList selectedItems;
	/**
	 * Static, so getFrameRects can read it without an instance; it must be set before any slot
	 * geometry is computed, and it keeps its value across instances of this activity.
	 */
	public static FrameInfo currentFrame;
	ProgressDialog saveProgress;
	int frameIndex = 0;

	private TextView addStickersButton;

	protected int brushSize;
	Bitmap photoBitmap;

	int shapeType;
	ProgressDialog loadingDialog = null;

	/**
	 * Passed as the slot index whenever the add-photo button texture is set.
	 */
	private int bitmapIndex = 0;
	/**
	 * Request code for the text-art screen; onActivityResult matches it to load the returned image
	 * path.
	 */
	private final int textRequestCode = 1100;
	/**
	 * Slot number stored by onSlotClicked and read by addImageOverlay once the gallery pick comes
	 * back.
	 */
	private int pendingIndex;
	boolean isCollage;
	private String photoLicense;
	View shapeSelectionLayout;
	TextView shapeSelectionText;
	String imageUrl = null;

	/**
	 * Picks one element uniformly; an empty array makes Random.nextInt(0) throw
	 * IllegalArgumentException.
	 */
	public static int randomElement(int[] inputArray)
	{
		int randomIndex = new Random().nextInt(inputArray.length);
		return inputArray[randomIndex];
	}

	/**
	 * Decodes in RGB_565, which has no alpha channel, and with scale false skips density scaling
	 * so the bitmap keeps the resource's pixel size; any decode exception is logged and null is
	 * returned.
	 */
	private Bitmap loadBitmapResource(int resourceId, boolean scale)
	{
		Bitmap myBitmap = null;
		try
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = true;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			if (scale)
				opts.inScaled = true;
			else
				opts.inScaled = false;
			myBitmap = BitmapFactory.decodeResource(getResources(), resourceId, opts);
		} catch (Exception e)
		{
			Log.v("KM", "Error Getting Bitmap ", e);
		}
		return myBitmap;
	}

	/**
	 * Uses Display.getSize where it exists and falls back to the deprecated width and height
	 * getters when the method is missing at run time.
	 */
	@SuppressLint("NewApi")
	@Deprecated
	private static Point getScreenSize(Display display)
	{
		Point screenSize = new Point();
		try
		{
			display.getSize(screenSize);
		} catch (NoSuchMethodError e)
		{
			screenSize.x = display.getWidth();
			screenSize.y = display.getHeight();
		}
		return screenSize;
	}

	/**
	 * Reshapes the bounds in place to the bitmap's aspect ratio around the same center: a
	 * landscape image keeps the height and widens, anything else keeps the width and grows taller.
	 * Example: a 400x200 image gives ratio 2, so bounds 100x100 centered at (50,50) become
	 * (-50,0,150,100).
	 */
	private RectF fitRectToBitmap(Bitmap image, RectF bounds)
	{
		if (image.getWidth() > image.getHeight())
		{
			float ratio = (float) image.getWidth() / image.getHeight();
			float newHeight = bounds.height();
			float newWidth = ratio * newHeight;
			bounds.set(bounds.centerX() - newWidth / 2, bounds.centerY() - newHeight / 2, newWidth / 2 + bounds.centerX(), newHeight / 2
					+ bounds.centerY());
		} else
		{
			float ratio = (float) image.getHeight() / image.getWidth();
			float newWidth = bounds.width();
			float newHeight = ratio * newWidth;
			bounds.set(bounds.centerX() - newWidth / 2, bounds.centerY() - newHeight / 2, newWidth / 2 + bounds.centerX(), newHeight / 2
					+ bounds.centerY());
		}
		return bounds;

	}

	/**
	 * Used for the text-art result; a path that fails to decode is ignored without feedback.
	 */
	private void addImageFromPath(String path)
	{
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null)
		{
			PhotoSprite itemSprite = new PhotoSprite(bitmap, getResources());
			drawView.addItem(itemSprite);
			int[] location = new int[2];
			// Centers the sprite horizontally and places it a third of the way down: a 900x1200
			// view and a 300x300 bitmap give (300,300).
			location[0] = drawView.getWidth() / 2 - bitmap.getWidth() / 2;
			location[1] = drawView.getHeight() / 3 - bitmap.getHeight() / 3;
			// The item is added first, then initializeSprite receives the computed location.
			drawView.initializeSprite(EditScreen.this, true, location);
			drawView.invalidate();
		}
	}

	
	/**
	 * Finds the first slot whose bounds contain the tap and shows that slot's overlay; later
	 * overlapping slots are never tested.
	 */
	void handleTouchSelection(TouchPoint point)
	{
		float[][] rectPoints = getFrameRects();
		for (int i = 0; i < rectPoints.length; i++)
		{

			// Only the center columns of getFrameRects are used here; the size comes from the
			// frame's own rect scaled by CollageRenderer.ratio.
			float x = rectPoints[i][0];
			float y = rectPoints[i][1];
			float w = (currentFrame.getRects().get(i).width() * CollageRenderer.ratio);
			float h = (currentFrame.getRects().get(i).height() * CollageRenderer.ratio);
			RectF frame = new RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2);

			frame = mapToCanvas(screenSize, frame);

			// DrawView's bounds for the slot take precedence; the mapped frame rect is used only
			// when it has none.
			RectF bounds = drawView.getTemplateItemBounds(i);
			if (bounds == null)
				bounds = frame;

			if (bounds.contains(point.getX(), point.getY()))
			{
				drawView.showOverlay(i);
				break;
			}
		}
	}

	boolean addImageOverlay(String path, FrameInfo frameInfo)
	{
		// pendingIndex is 1-based here (set from onSlotClicked), so rect pendingIndex - 1 is the
		// slot being filled. Frame coordinates are scaled by the displayed width over the template
		// width, e.g. 1080 / 540 gives 2.0.
		float currentFrameScaleRatio = (float) drawView.destRect.width() / frameInfo.getWidth();
		float frameCenterX = frameInfo.getRects().get(pendingIndex - 1).centerX() * currentFrameScaleRatio;
		float frameCenterY = frameInfo.getRects().get(pendingIndex - 1).centerY() * currentFrameScaleRatio;
		float frameWidth = frameInfo.getRects().get(pendingIndex - 1).width() * currentFrameScaleRatio;
		float frameHeight = frameInfo.getRects().get(pendingIndex - 1).height() * currentFrameScaleRatio;
		RectF overLayRect = new RectF(frameCenterX - frameWidth / 2, frameCenterY - frameHeight / 2, frameCenterX + frameWidth / 2, frameCenterY
				+ frameHeight / 2);

		// Passes half the screen width and height to the loader as the target size.
		Bitmap bitmap = BitmapLoader.load(this, path, screenSize.x / 2, screenSize.y / 2);

		// Screen-space copy of the slot rect, shifted by the drawn image's offset inside the view.
		RectF bounds = new RectF(overLayRect);
		bounds.offset(drawView.destRect.left, drawView.destRect.top);
		// A failed decode returns false and leaves the slot and its overlay as they were.
		if (bitmap == null)
			return false;
		else
		{
			Resources res = getResources();
			TextOverlayItem item = new TextOverlayItem(bitmap, res);
			// The item keeps the unshifted slot rect, while its placement uses the fitted bounds
			// below.
			item.setFrameRect(overLayRect);
			item.setImagePath(path); // save the path
			item.setLocked(true); // lock it
			item.setSelected(false); // don't select it
			// The slot's bounds are first reshaped to the photo's aspect ratio so the photo is not
			// stretched.
			RectF fittedBounds = fitRectToBitmap(bitmap, drawView.getTemplateItemBounds(pendingIndex - 1));
			drawView.hideOverlay(pendingIndex - 1);
			drawView.flattenToBitmap();
			// fall back to the offset frame bounds
			if (fittedBounds == null)
				fittedBounds = bounds;

			drawView.addItem(item);
			drawView.adjustLastItem(getBaseContext(), fittedBounds);
			return true;
		}
	}

	/**
	 * Saving runs in SaveFrameTask, so the caller returns before the file is written.
	 */
	private void saveFrame(Bitmap bitmap) throws FileNotFoundException
	{
		new SaveFrameTask(EditScreen.this, bitmap).execute();
	}

	public static float[][] getFrameRects()
	{
		// One row per slot. Columns 2 and 3 hold the whole frame size, not the slot size.
		float rectarray[][] = new float[currentFrame.getRects().size()][4];
		// Indexes spots with the rect count, so the frame must have at least as many spots as
		// rects.
		for (int i = 0; i < currentFrame.getRects().size(); i++)
		{
			rectarray[i][0] = currentFrame.getSpots().get(i).getCenterX();
			rectarray[i][1] = currentFrame.getSpots().get(i).getCenterY();
			rectarray[i][2] = currentFrame.getWidth();
			rectarray[i][3] = currentFrame.getHeight();
		}
		return rectarray;
	}

	final boolean saveToGallery(Bitmap result)
	{
		File file;
		// Creates the target folder when missing; a failed mkdirs surfaces as an exception from
		// the stream and a false return.
		file = getCameraDirectory();
		if (!file.exists())
			file.mkdirs();
		String timeStamp = System.currentTimeMillis() + "";
		// The millisecond timestamp keeps names distinct between saves made at different moments.
		File imageFile = new File(file, "waterfalls" + timeStamp + ".jpg");

		// Try-with-resources closes the stream on both success and failure.
		try (FileOutputStream imageOut = new FileOutputStream(imageFile))
		{
			// Quality 100 is the highest JPEG setting.
			result.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);
			imageOut.flush();
			// add to gallery: the media scanner enters the file in the media store, which refuses
			// a file path given in an insert
			MediaScannerConnection.scanFile(this, new String[] { imageFile.getPath() }, new String[] { "image/jpeg" }, null);
			getContentResolver().notifyChange(Uri.parse("file://" + imageFile.getPath()), null);
			return true;
		} catch (Exception e)
		{
			Log.v("KM", "Error saving collage", e);
		}
		return false;
	}

	/**
	 * Crops to the bounding box of every pixel that is not fully transparent, calling getPixel
	 * once per pixel, so cost grows with width times height.
	 */
	final Bitmap cropToContent(Bitmap src)
	{
		int left = src.getWidth();
		int top = src.getHeight();
		int right = 0;
		int bottom = 0;

		for (int i = 0; i < src.getWidth(); i++)
		{
			for (int j = 0; j < src.getHeight(); j++)
			{
				if (src.getPixel(i, j) != Color.TRANSPARENT)
				{
					if (top > j)
						top = j;
					if (bottom < j)
						bottom = j;
					if (left > i)
						left = i;
					if (right < i)
						right = i;
				}
			}
		}
		// Example: visible pixels only at (2,3) and (5,7) give left 2, right 5, top 3, bottom 7,
		// so width 4 and height 5. A fully transparent bitmap leaves left at the width and right
		// at 0, so the width is not positive and the source is returned uncropped.
		int height = bottom - top + 1;
		int width = right - left + 1;
		if (width > 0 && height > 0)
		{
			src = Bitmap.createBitmap(src, left, top, width, height);
		}
		return src;
	}

	/**
	 * Called from onCreate after isCollage and imageUrl are read, since both steer which frame and
	 * image are loaded.
	 */
	private void initViews()
	{
		drawView = (DrawView) findViewById(R.id.drawView);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = getScreenSize(display);
		screenSize = size;
		drawView.setFreHandDrawMode(false); // not draw mode
		drawView.setOnTapListener(this);
		drawView.setBrushSize(BrushSettings.getBrushSize(this));
		drawView.setDrawColor(Color.parseColor("#FFFFFF"));
		drawView.setOnButtonClickListener(this);
		addTextButton = (TextView) findViewById(R.id.tv_addtext);
		drawOnImageButton = (TextView) findViewById(R.id.tv_drawonimage);
		textureResId = randomElement(StickerConfig.TEXTURE_IDS);
		saveButton = (TextView) findViewById(R.id.tv_save);
		addTextButton.setOnClickListener(this);
		drawOnImageButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		// -1 when the caller sent no frame index; then no template is picked from the list.
		frameIndex = getIntent().getIntExtra("frameindex", -1);
		// Skips all loading when a photo is already held.
		if (photoBitmap == null)
		{
			if (frameIndex >= 0)
			{
				// Collages and single frames are built from different template lists, selected by
				// the second argument 2 or 1.
				if (isCollage)
				{
					currentFrame = FrameTemplates.buildFrameList(this, 2).get(frameIndex);
				} else
					currentFrame = FrameTemplates.buildFrameList(this, 1).get(frameIndex);
			}
			if (currentFrame != null && currentFrame.getUrl() != null && currentFrame.getUrl().contains("drawable://"))
			{
				photoBitmap = CollageRenderer.decodeResource(this, DrawableRegistry.getWaterfallResId(currentFrame.getUrl()));
				Bitmap btnImage = loadBitmapResource(R.drawable.btn_addphoto, false);
				new FrameCreateTask(EditScreen.this).execute(frameIndex);
				drawView.setButtonTexture(bitmapIndex, btnImage, screenSize);

			} else
			{
				ImageLoader imageLoader = ImageLoader.getInstance();
				// A template already in the image loader's disk cache is decoded straight from its
				// file at full size (sample size 1).
				if (frameIndex != -1 && imageLoader.getDiskCache().get(FrameTemplates.urlCache.get(frameIndex)).exists())
				{
					String path = imageLoader.getDiskCache().get(FrameTemplates.urlCache.get(frameIndex)).getAbsolutePath();
					BitmapFactory.Options o = new BitmapFactory.Options();
					o.inSampleSize = 1;
					photoBitmap = BitmapFactory.decodeFile(path, o);
					Bitmap btnImage = loadBitmapResource(R.drawable.btn_addphoto, false);
					new FrameCreateTask(EditScreen.this).execute(frameIndex);
					drawView.setButtonTexture(bitmapIndex, btnImage, screenSize);
				} else
				{
					// Otherwise the image loads asynchronously, and onBitmapLoaded finishes the
					// setup that the branches above do inline.
					if (imageUrl != null)
						new ImageLoadTask(EditScreen.this, "file://" + imageUrl, this, false).execute();
					else
						new ImageLoadTask(EditScreen.this, currentFrame.getUrl(), this, false).execute();

				}
			}
		}
	}

	/**
	 * Draws the whole view, including overlays and drawing, into a new ARGB_8888 bitmap of the
	 * view's size.
	 */
	private Bitmap captureCanvas()
	{
		Bitmap savedBitmap = Bitmap.createBitmap(drawView.getWidth(), drawView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(savedBitmap);
		drawView.draw(canvas);
		return savedBitmap;
	}

	final void addFrameOverlay(Bitmap frameBitmap)
	{
		for (int i = 0; i < currentFrame.getSpots().size(); i++)
		{
			drawView.populateFromTemplate(frameBitmap, currentFrame);

		}
	}

	private void openGallery()
	{
		shapeSelectionLayout.setVisibility(View.GONE);
		Intent intent = new Intent(EditScreen.this, GalleryActivity.class);
		intent.putExtra("isLandscape", false);
		intent.putExtra("editScreen", true);
		intent.putExtra("isCollage", isCollage);
		startActivityForResult(intent, 1);
	}

	/**
	 * Scales a rect from frame-bitmap pixels to the displayed area, whose size is the screen minus
	 * the image's left and top margins on both sides.
	 */
	public RectF mapToCanvas(Point size, RectF rect)
	{

		RectF bounds = new RectF();
		Bitmap frameImage = drawView.getBitmap();

		float newWidth = size.x;
		float newHeight = size.y;
		int height = frameImage.getHeight();
		int width = frameImage.getWidth();
		// The bitmap dimensions read just above are replaced here; the bitmap size is used only as
		// the divisor of each ratio.
		height = (int) (newHeight - (drawView.imageBounds.top * 2));
		width = (int) (newWidth - (drawView.imageBounds.left * 2));
		float ratioHeight = ((height * 1.0f) / frameImage.getHeight() * 1.0f);
		float ratioWidth = (width * 1.0f / frameImage.getWidth() * 1.0f);

		float left = rect.left * ratioWidth + drawView.imageBounds.left;
		float right = rect.right * ratioWidth + drawView.imageBounds.right;
		float top = rect.top * ratioHeight + drawView.imageBounds.top;
		float bottom = rect.bottom * ratioHeight + drawView.imageBounds.bottom;

		bounds.set(left, top, right, bottom);
		return bounds;
	}

	/**
	 * Prefers DCIM/Camera and otherwise the DCIM subfolder holding the most entries, with the
	 * Pictures folder as the last fallback.
	 */
	public static File getCameraDirectory()
	{
		File dir;
		File parentDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

		dir = new File(parentDir, "Camera");
		if (dir.exists() && dir.isDirectory())
			return dir;

		// otherwise use the DCIM folder holding the most files, skipping thumbnails and Facebook
		File[] files = parentDir.listFiles();
		dir = null;

		if (files != null && files.length > 0)
		{
			int max = 0;
			for (File file : files)
			{
				File[] inside = file.listFiles();
				// The comparison is strictly greater, so among folders with equal counts the first
				// one listed wins; e.g. folders with 3 and 5 entries choose the 5-entry folder.
				if (file.isDirectory() && inside != null && inside.length > max)
				{
					// Skipped folders never become candidates, even when they hold the most
					// entries.
					if (file.getName().equalsIgnoreCase(".thumbnails"))
						continue;
					if (file.getName().equalsIgnoreCase("Facebook"))
						continue;

					dir = file;
					max = inside.length;
				}
			}
		}

		if (dir == null)
			dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

		return dir;
	}

	@Override
	public void onColorPicked(int color)
	{
		drawColor = color;
		drawView.setDrawColor(drawColor);
	}

	@Override
	public void onSlotClicked(int buttonId, int slot)
	{
		// Stored for addImageOverlay, which reads it once the gallery returns a photo for request
		// code 1.
		pendingIndex = slot;
		// open the gallery to pick a photo for this slot
		openGallery();
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap)
	{
		// A null bitmap means the frame image could not be loaded, so the editor closes instead of
		// showing an empty frame.
		if (bitmap != null)
		{
			photoBitmap = bitmap;
			Bitmap btnImage = loadBitmapResource(R.drawable.btn_addphoto, false);
			// With no template index, a one-off frame is built to the loaded bitmap's own width
			// and height.
			if (frameIndex == -1)
			{
				currentFrame = FrameTemplates.buildSingleFrame(EditScreen.this, bitmap.getWidth(), bitmap.getHeight(), imageUrl, isCollage);
			}
			new FrameCreateTask(EditScreen.this).execute(frameIndex);
			drawView.setButtonTexture(bitmapIndex, btnImage, screenSize);
		} else
		{
			finish();
		}
	}

	/**
	 * Each item type gets its own listener with the same option list; an item of any other type
	 * gets a dialog with only its title.
	 */
	@Override
	public void onItemAction(Object item, TouchPoint point)
	{
		Log.v("tab", ("onDoubleTapListener"));

		if (item != null)
		{
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle("Choose your option");
			if (item instanceof TextOverlayItem)
				dialogBuilder.setItems(getResources().getStringArray(R.array.Options1), new EditRemoveOverlayListener(EditScreen.this, item,
						point));
			else if (item instanceof PhotoSprite)
			{
				dialogBuilder.setItems(getResources().getStringArray(R.array.Options1), new EditRemoveItemListener(EditScreen.this, item));

			}else if (item instanceof TextItem)
			{
				dialogBuilder.setItems(getResources().getStringArray(R.array.Options1), new EditRemoveShapeListener(EditScreen.this, item));

			}
			AlertDialog photoDialog = dialogBuilder.create();
			photoDialog.show();
		}

	}

	@Override
	public void onBrushSizeChanged(int size)
	{
		brushSize = size;
		Log.v("size", ("" + size));
		BrushSettings.setBrushSize(this, size);
		drawView.setBrushSize(size);
	}

	@Override
	public void onTextAdded()
	{
		// The flags value read here is not used further in this method.
		int flags = BrushSettings.getFlags(this);
		String textSize = BrushSettings.getTextSize(this);
		// Text size is stored as a string; a value that is not a number makes parseFloat throw
		// NumberFormatException.
		float textSizeFloat = Float.parseFloat(textSize);
		// Converts the size to pixels by screen density: "20" at density 2.0 gives 40.
		int size = (int) (textSizeFloat * getResources().getDisplayMetrics().density);

		String font = BrushSettings.getFontPath(getApplicationContext());
		int color = BrushSettings.getTextColor(this);// set the font color
		TextItem item = new TextItem(BrushSettings.getText(this), font, size, color, null, getResources(), this);

		item.setLocked(true);
		drawView.addItem(item);
		int left = drawView.getWidth() / 2;
		int top = drawView.getHeight() / 2;
		RectF bounds = new RectF();
		// A 100x50 box whose bottom-left corner is the view center: an 800x1000 view gives
		// (400,450,500,500).
		bounds.set(left, top - 50, left + 100, top);
		drawView.adjustLastItem(this, bounds);
		drawView.invalidate();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 0 returns a collage selection, 1 a gallery path for the pending slot,
		// textRequestCode a text image path, and 1001 a list of sticker paths.
		switch (requestCode)
		{
			case 0:
				if (resultCode == Activity.RESULT_OK && data != null)
				{
					selectedItems = (ArrayList) data.getSerializableExtra("list");
					new CollageBuilderTask(EditScreen.this).execute();
				}
				break;

			case 1:
				if (resultCode == Activity.RESULT_OK && data != null)
				{
					String path = data.getStringExtra("path");
					if (path != null)
						new EditPictureLoadTask(EditScreen.this).execute(path);
				}
				break;
			case textRequestCode:
				if (resultCode == Activity.RESULT_OK && data != null)
				{
					String textPhoto = data.getStringExtra("textimgurl");
					if (textPhoto != null)
					{
						addImageFromPath(textPhoto);
					}
				}
				break;
			case 1001:
				if (resultCode == Activity.RESULT_OK)
				{
					ArrayList<String> itemSprites = data.getStringArrayListExtra("StickerpathList");
					if (itemSprites != null)
					{
						for (int i = 0; i < itemSprites.size(); i++)
						{
							// Each sticker is decoded synchronously on the main thread; entries
							// that fail to decode are skipped.
							Bitmap b = ImageLoader.getInstance().loadImageSync(itemSprites.get(i));
							if (b != null)
							{
								PhotoSprite itemSprite = new PhotoSprite(b, getResources());
								drawView.addItem(itemSprite);
								int[] location = new int[2];
								location[0] = drawView.getWidth() / 2 - b.getWidth() / 2;
								location[1] = drawView.getHeight() / 3 - b.getHeight() / 3;
								// Stickers are placed at the same centered spot, so several
								// stickers start stacked on one another.
								drawView.initializeSprite(EditScreen.this, true, location);
							}
						}
						// Redraws once after all stickers are added rather than per sticker.
						drawView.invalidate();
					}
				}
				break;
		}
	}

	/**
	 * Rebuilds the frame only when the shape actually changes; choosing the current shape again
	 * does nothing.
	 */
	public void onCircleClick(View v)
	{
		if (shapeType != R.drawable.circle)
		{
			shapeType = R.drawable.circle;
			shapeSelectionLayout.setVisibility(View.GONE);
			new FrameCreateTask(EditScreen.this).execute(frameIndex);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_addtext:
				drawView.setFreHandDrawMode(false);
				Intent intentList_New = new Intent(this, TextArtActivity_New.class);
				intentList_New.putExtra("isLandscapeMode", false);
				intentList_New.putExtra("IS_LIST_ITEM_SELECTED", false);
				// Passes the random texture chosen in initViews on to the text-art screen.
				intentList_New.putExtra("selectedTextureResId", textureResId);
				startActivityForResult(intentList_New, textRequestCode);
				break;
			case R.id.tv_drawonimage:
				shapeSelectionLayout.setVisibility(View.GONE);
				// draw mode is true
				drawView.setFreHandDrawMode(true);
				try
				{
					new FreehandDrawer(this, brushSize, drawColor).show();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case R.id.tv_save:
				drawView.setFreHandDrawMode(false);
				shapeSelectionLayout.setVisibility(View.GONE);
				boolean saveTextItem = false;
				// Saving is allowed only once at least one TextOverlayItem, the item type
				// addImageOverlay places in a slot, is present; the loop stops at the first one
				// found.
				int imageSize = drawView.getImages().size();
				if (imageSize > 0)
				{
					for (int index = 0; index < imageSize; index++)
					{
						if (!(drawView.getImages().get(index) instanceof TextOverlayItem))
						{
							continue;
						}
						saveTextItem = true;
						break;
					}
				}
				if (saveTextItem)
				{

					// The view is locked only while it is drawn into the bitmap and unlocked right
					// after.
					drawView.locked = true;
					Bitmap canvasBitmap = captureCanvas();
					drawView.locked = false;
					try
					{
						saveFrame(canvasBitmap);
					} catch (FileNotFoundException e)
					{
						Toast.makeText(this, "Unable to save Frame. Please Check Disk Space.", Toast.LENGTH_LONG).show();
					}
					break;
				} else
				{
					Toast.makeText(this, getString(R.string.toast_msg_save_clicked), Toast.LENGTH_LONG).show();
					break;
				}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_screen);
		addStickersButton = (TextView) findViewById(R.id.tv_addStickers);
		// Circle is the default shape, so the circle button does nothing until another shape is
		// chosen.
		shapeType = R.drawable.circle;// default
		saveProgress = new ProgressDialog(this);
		saveProgress.setMessage("Saving Image...");
		saveProgress.setCancelable(false);
		loadingDialog = new ProgressDialog(this);
		shapeSelectionLayout = findViewById(R.id.layoutShapeselection);
		shapeSelectionText = (TextView) findViewById(R.id.txtView_shapeSelection);
		addStickersButton.setOnTouchListener(new EditStickerTouchListener(this));
		shapeSelectionText.setOnClickListener(new EditPanelToggleListener(this));
		helper = new AddTextDialog(this);
		Intent extras = getIntent();
		isCollage = extras.getBooleanExtra("isCollage", false);
		photoLicense = extras.getStringExtra("license");
		imageUrl = extras.getStringExtra("url");
		// Without a license string the license view is hidden, and showPhotoLicense also ignores
		// taps.
		if (photoLicense == null)
		{
			findViewById(R.id.licenseView).setVisibility(View.GONE);
		}
		// Runs after the intent extras are read, because initViews depends on isCollage and
		// imageUrl.
		initViews();
		if (AdClient.isAdReady(getApplication()))
		{
			AdClient.showAd();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Resets the stored text settings on exit so the next editing session starts from default
		// font, white color and zero size and flags.
		BrushSettings.setFontPath(this, "Dexati");
		BrushSettings.setTextColor(this, Color.WHITE);
		BrushSettings.setTextSize(this, 0);
		BrushSettings.setFlags(this, 0);
		if (photoBitmap != null)
		{
			// Recycling frees the bitmap's pixel memory; nulling the field keeps later code from
			// using the recycled bitmap.
			photoBitmap.recycle();
			photoBitmap = null;
		}
		drawView.recycleBitmap();
		super.onDestroy();
	}

	public void onHeartClick(View v)
	{
		if (shapeType != R.drawable.heart)
		{
			shapeType = R.drawable.heart;
			shapeSelectionLayout.setVisibility(View.GONE);
			new FrameCreateTask(EditScreen.this).execute(frameIndex);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// When an ad is ready, back shows it and closes the editor, consuming the key; otherwise
		// the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (AdClient.isAdReady(getApplication()))
			{
				AdClient.showAd();
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onRectangleClick(View v)
	{
		if (shapeType != R.drawable.rectangle)
		{
			shapeType = R.drawable.rectangle;
			shapeSelectionLayout.setVisibility(View.GONE);
			new FrameCreateTask(EditScreen.this).execute(frameIndex);
		}
	}

	public void onStarClick(View v)
	{
		if (shapeType != R.drawable.star)
		{
			shapeType = R.drawable.star;
			shapeSelectionLayout.setVisibility(View.GONE);
			new FrameCreateTask(EditScreen.this).execute(frameIndex);
		}
	}

	/**
	 * Opens the license screen only when the launching intent supplied a license string.
	 */
	public void showPhotoLicense(View v)
	{
		if (photoLicense != null)
		{
			Intent intent = new Intent(EditScreen.this, PhotoLicenseActivity.class);
			intent.putExtra("license", photoLicense);
			startActivity(intent);
		}
	}

}
