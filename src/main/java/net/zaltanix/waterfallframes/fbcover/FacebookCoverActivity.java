/*
 * Runs the cover editor: a ViewFacebookCover canvas holds photos, stickers, text images and
 * freehand strokes over a background texture, and the result can be saved as a JPEG. onCreate
 * wires the views, restores the brush size and color, and loads a default texture. Toolbar taps in
 * onClick start picker screens with request codes 100, 200, stickerRequestCode or textRequestCode,
 * and onActivityResult sends each result back onto the canvas. Some results are decoded on the
 * spot; others are handed to CollageTask, StickerLoadTask or ImageLoadTask, after
 * selectedImagePaths or stickerPaths is filled. Taps on canvas items arrive through onResult,
 * which can open a delete dialog, and saving passes a capture of the view to SaveFrameTask.
 */
package net.zaltanix.waterfallframes.fbcover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.loader.ImageLoadTask;
import net.zaltanix.waterfallframes.listener.BitmapListener;
import net.zaltanix.waterfallframes.listener.ColorPickListener;
import net.zaltanix.waterfallframes.cutpaste.util.utils.ValueCallback;
import net.zaltanix.waterfallframes.lwp.bean.DrawableRegistry;
import net.zaltanix.waterfallframes.sprite.BrushSettings;
import net.zaltanix.waterfallframes.sprite.FreehandDrawer;
import net.zaltanix.waterfallframes.sprite.PhotoSprite;
import net.zaltanix.waterfallframes.sprite.TextItem;
import net.zaltanix.waterfallframes.sprite.TouchPoint;
import net.zaltanix.waterfallframes.multiImagePicker.MultiSelection_GalleryActivity;
import net.zaltanix.waterfallframes.stickers.StickerCategoryActivity;
import net.zaltanix.waterfallframes.stickers.StickerConfig;
import net.zaltanix.waterfallframes.text.TextArtActivity_New;
import net.zaltanix.waterfallframes.textoverimageview.DrawCallback;
import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;
import net.zaltanix.waterfallframes.frame.CollageRenderer;
import net.zaltanix.waterfallframes.frame.FrameInfo;
import net.zaltanix.waterfallframes.frame.FrameTemplates;

public class FacebookCoverActivity extends Activity implements
		View.OnClickListener, ColorPickListener, BitmapListener, ValueCallback,
		ResultListener {

	
	/**
	 * Static, so every instance of this activity shares it; onCreate sets it to
	 * StickerConfig.EFFECTS_DIR and creates that directory if it is missing.
	 */
	private static File stickerCacheDir;

	/**
	 * When true, onCreate rebuilds the last text item through replaceTextArt instead of reading
	 * the stored draw color "color_1".
	 */
	private boolean restoreState;
	Context context;

	Point screenSize;

	ViewFacebookCover coverView;

	private int textureResId;
	private int brushSize;
	private int drawColor;

	private Object selectedItem;

	private ImageView toolsButton;
	LinearLayout bottomBar;
	private RelativeLayout hintLayout;
	RelativeLayout drawingArea;

	/**
	 * Pixel size of the cover view as set by fitCoverLayout, after it is scaled to fit the drawing
	 * area.
	 */
	private float coverWidth, coverHeight;
	private Bitmap texture;
	ArrayList<String> selectedImagePaths;

    /**
     * Matched in onActivityResult, next to the literal codes 100 (photo picker) and 200 (texture
     * picker).
     */
    private final int textRequestCode=1100;
	private final int stickerRequestCode=1001;
	String pendingImagePath;
	ArrayList<String> stickerPaths;

	/**
	 * Both dialogs are built once in onCreate and cannot be cancelled by the user.
	 */
	ProgressDialog stickerProgress, saveProgress;

	ProgressDialog collageProgress = null;
	/**
	 * Index into FrameTemplates.urlCache, read from the "frameindex" extra of the texture picker
	 * result.
	 */
	private int frameIndex;
	private FrameInfo currentFrame;

	

	

	/**
	 * @return the size of the device screen
	 * */

	@Deprecated
	@SuppressLint("NewApi")
	private static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		try {
			// Display.getSize is missing on very old API levels; the NoSuchMethodError is caught
			// so the code falls back to the older width and height getters.
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

	
	
	

	/**
	 * Fits the cover view into the drawing area, keeping the aspect ratio of
	 * srcWidth x srcHeight, and centers it.
	 * */
	final void fitCoverLayout(float srcWidth, float srcHeight, float dstWidth,
			float dstHeight) {

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverView.getLayoutParams();

		// Sizes the view to the full height first and falls back to the full width if that is too
		// wide. Example: source 4x3, area 1000x600 gives 800x600 with a left margin of 100; area
		// 600x600 gives 800 > 600, so 600x450 with a top margin of 75.
		float factor = srcWidth / srcHeight;
		coverWidth = factor * dstHeight;
		coverHeight = dstHeight;

		if (coverWidth > dstWidth) {
			coverWidth = dstWidth;
			coverHeight = srcHeight / srcWidth * dstWidth;
		}

		// set image margins so that it is center aligned

		params.leftMargin = (int) (dstWidth - coverWidth) / 2;
		// The difference is cast to int before it is divided by two, so an odd leftover drops one
		// pixel. Example: 601 - 450 = 151 gives a margin of 75.
		params.topMargin = (int) (dstHeight - coverHeight) / 2;
		params.rightMargin = (int) (dstWidth - coverWidth) / 2;
		params.bottomMargin = (int) (dstHeight - coverHeight) / 2;

		// set the size of the image to the drawing area

		params.width = (int) coverWidth;
		params.height = (int) coverHeight;

		// Finally setting the image view back to the layout

		coverView.setLayoutParams(params);

	}

	private void addImageFromFile(String path) {

		// Decoded at full resolution; if the file cannot be decoded, the result is null and
		// nothing is added.
		Bitmap result = BitmapFactory.decodeFile(path);

		if (result != null) {
			PhotoSprite sprite = new PhotoSprite(result, getResources());

			coverView.addItem(sprite);

			// Top-left corner that centers the bitmap in the view. Example: view 800x600 and
			// bitmap 200x100 give {300, 250}.
			int position[] = {
					(coverView.getWidth() / 2 - result.getWidth() / 2),
					(coverView.getHeight() / 2 - result.getHeight() / 2) };

			Log.v("test text", coverView.getWidth() + " "
					+ coverView.getHeight());

			coverView.placeSticker(this, true, position);
			coverView.invalidate();
		}

	}

	

	private void replaceTextArt(String text, int colorcode) {

		Random r = new Random();

		// The random center falls between 25% of the screen and 100 px short of its far edge.
		// Example: width 1080 gives left 270 plus nextInt(710), so x lies in 270..979.
		int finalLeft = (int) (screenSize.x * .25);// left
		int finalTop = (int) (screenSize.y * .25);// top
		int finalRight = screenSize.x;// right
		int finalBottom = screenSize.y;// bottom

		int finalLocationCenterX = finalLeft
				+ r.nextInt((finalRight - finalLeft) - 100);
		int finalLocationCenterY = finalTop
				+ r.nextInt((finalBottom - finalTop) - 100);

		Resources res = getResources();

		// Acts only when the topmost item, the last in getImages, is a TextItem; otherwise it
		// returns without change.
		if (coverView.getImages().size() > 0) {
			Object o = coverView.getImages().get(coverView.getImages().size() - 1);

			if (o instanceof TextItem) {
				// A color of 0 or a null text keeps the old item's value, so a call with (null, 0)
				// only rebuilds the item in a new place.
				if (colorcode == 0) {
					colorcode = ((TextItem) o).getColor();
				}

				if (text == null) {
					text = ((TextItem) o).getText();
				}

				String fontFile = ((TextItem) o).getFontPath();
				String colorfinal = toHexColor(colorcode);
				int textSize = (int) ((TextItem) o).getTextSize();

				DrawCallback bounds = ((TextItem) o).getBounds();

				// The old item is removed before the new one is added, so the replacement becomes
				// the last, topmost entry.
				coverView.getImages().remove(o);

				TextItem item = new TextItem(text, fontFile, textSize,
						colorcode, colorfinal, res, this.getBaseContext());

				item.setSelected(true);
				item.setLocked(true);

				coverView.addItem(item);
				// A 100x50 box that ends at the random point. The old item's bounds are applied
				// after fitItemToRect, so they take effect over this box whenever the old item had
				// any.
				RectF rectF = new RectF(finalLocationCenterX,
						finalLocationCenterY - 50, finalLocationCenterX + 100,
						finalLocationCenterY);

				coverView.fitItemToRect(this, rectF);

				if (bounds != null)
					item.applyBounds(bounds);

				coverView.invalidate();

			} else {
				return;
			}

			return;
		} else {
			return;
		}

	}

	
	
	
	/**
	 * @return the cover view drawn into a new bitmap, or null when there is
	 *         not enough memory
	 * 
	 * */
	private Bitmap captureCover() {

		Bitmap coverBitmap;
		try {
			// ARGB_8888 uses 4 bytes per pixel, e.g. about 1.7 MB for 1080x400. On
			// OutOfMemoryError the method shows a toast and returns null.
			coverBitmap = Bitmap.createBitmap(coverView.getWidth(),
					coverView.getHeight(), Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			Toast.makeText(this,
					"Unable to save Collage. Please Check Disk Space.",
					Toast.LENGTH_LONG).show();
			return null;
		}
		Canvas canvas = new Canvas(coverBitmap);
		coverView.draw(canvas);
		return coverBitmap;
	}

	private void saveCollage(Bitmap bitmap) {
		// SaveFrameTask gets this activity together with the captured bitmap.
		new SaveFrameTask(this, bitmap).execute();
	}

	/**
	 * Scans every pixel; any value other than 0 (fully transparent black) counts as content. If no
	 * such pixel exists, top stays above bottom, height is not positive, and the original bitmap is
	 * returned.
	 */
	Bitmap cropToContent(Bitmap bmp) {
		int top = bmp.getHeight();
		int bottom = 0;
		int left = bmp.getWidth();
		int right = 0;
		// The scan runs column by column and calls getPixel once per pixel, so it takes width x
		// height calls. Example: a single non-zero pixel at (10,5) leaves left = right = 10 and
		// top = bottom = 5, which gives a 1x1 crop.
		for (int x = 0; x < bmp.getWidth(); x++) {
			for (int y = 0; y < bmp.getHeight(); y++) {
				if ((bmp.getPixel(x, y) != 0)) {
					top = (top > y) ? y : top;
					bottom = (bottom < y) ? y : bottom;
					left = (left > x) ? x : left;
					right = (right < x) ? x : right;
				}
			}
		}

		int width = right - left + 1;
		int height = bottom - top + 1;

		if (width > 0 && height > 0) {

			bmp = Bitmap.createBitmap(bmp, left, top, width, height);
		}

		return bmp;
	}

	/**
	 * Draws the small watermark into the bottom-right corner of the picture, an eighth of its
	 * width wide. An immutable picture is copied first.
	 */
	Bitmap addNegativeWatermark(Bitmap bmp) {
		// Drawing through a Canvas needs a mutable bitmap, so an immutable input is copied and the
		// input itself is left untouched.
		Bitmap result = bmp.isMutable() ? bmp : bmp.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap mark = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
		if (mark != null) {
			// Example: an 800 px wide picture gives a mark 100 px wide with a 5 px margin, drawn
			// from x 695 to x 795.
			float w = result.getWidth() / 8f;
			float h = w * mark.getHeight() / mark.getWidth();
			float margin = w / 20f;
			RectF dst = new RectF(result.getWidth() - w - margin, result.getHeight() - h - margin,
					result.getWidth() - margin, result.getHeight() - margin);
			new Canvas(result).drawBitmap(mark, null, dst, null);
			// The mark is decoded fresh on each call, so it is recycled once it has been drawn.
			mark.recycle();
		}
		return result;
	}

	private String toHexColor(int color) {
		// Formats the color as eight hex digits with alpha first. Example: opaque red gives
		// "#FFFF0000".
		return String.format("#%08X", (0xFFFFFFFF & color));
	}

	/**
	 * Saves the image as a JPEG into the save directory and adds it to the
	 * gallery.
	 * 
	 * @return whether the image was saved
	 * 
	 * */
	final boolean saveToGallery(Bitmap b) {
		boolean isSaved = false;

		File dstDir = getSaveDirectory();

		if (dstDir.exists() == false) {
			dstDir.mkdirs();
		}
		// The file name carries the current time in milliseconds, which keeps successive saves
		// apart.
		String filename = "waterfalls" + System.currentTimeMillis() + ".jpg";

		File f = new File(dstDir, filename);
		try (FileOutputStream fos = new FileOutputStream(f)) {
			// Quality 100 is the highest JPEG setting.
			b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();

			// The media scanner enters the file in the gallery; the media store refuses a file
			// path given in an insert.
			MediaScannerConnection.scanFile(this, new String[] { f.getPath() },
					new String[] { "image/jpeg" }, null);
			/**
			 * Notify observers that the file has changed so that it is
			 * visible in the gallery
			 **/
			this.getContentResolver().notifyChange(
					Uri.parse("file://" + f.getPath()), null);
			// Reached only if compressing, scanning and notifying threw nothing; any exception
			// skips it, and the method returns false.
			isSaved = true;

		} catch (Exception e) {
		}

		return isSaved;
	}

	/*
	 * 
	 * Returns the directory to which image frames are saved
	 * 
	 */
	public File getSaveDirectory() {
		File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

		File saveDir = new File(f, "Camera");

		// If DCIM has no Camera directory, the DCIM subfolder with the most entries is used;
		// ".thumbnails" and one other named folder are skipped. Example: subfolders A with 3
		// entries and B with 7 give B. On a tie the comparison is strict, so the folder listed
		// first is kept.
		if (!saveDir.exists() || !saveDir.isDirectory()) {

			// no Camera folder: look for another DCIM folder, else use Pictures
			File[] dcimDirs = f.listFiles();
			saveDir = null;

			if (dcimDirs != null && dcimDirs.length > 0) {
				int lastTotCount = 0;
				for (File child : dcimDirs) {
					if (child.isDirectory()) {
						// calculate the largest filled folders;
						File[] inside = child.listFiles();
						if (inside != null && inside.length > lastTotCount
								&& !child.getName().equalsIgnoreCase(".thumbnails")
								&& !child.getName().equalsIgnoreCase("Facebook")) {
							lastTotCount = inside.length;
							saveDir = child;
						}
					}
				}
			}

			if (saveDir == null) {
				// Used when DCIM has no subfolder that qualifies, or cannot be listed.
				saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			}
		}

		return saveDir;
	}

	@Override
	public void onColorPicked(int pickedColor) {

		// Kept in the field as well, so the next freehand session starts FreehandDrawer with this
		// color.
		drawColor = pickedColor;
		coverView.setDrawColor(drawColor);

		toolsButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBitmapLoaded(Bitmap textureBitmap) {
		// A null bitmap leaves the current texture in place.
		if (textureBitmap != null) {

			texture = textureBitmap;
			coverView.setTexture(texture);
			coverView.invalidate();
		}

	}

	void deleteRecursively(File dir) {

		// Children are deleted first, so each directory is already empty when its own delete runs.
		if (dir.isDirectory()) {
			for (File file : dir.listFiles()) {
				deleteRecursively(file);
			}
		}

		dir.delete();

	}

	@Override
	public void onResult(Object o, TouchPoint touchPoint) {

		// Stored even when null, so a tap on empty space clears the selection.
		selectedItem = o;

		if (o != null) {

			Log.e("FacebookCover", "Delete");

			if (bottomBar.isShown()) {
				bottomBar.setVisibility(View.GONE);
				bottomBar.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.top_to_bottom_anim));
			}

			// Only PhotoSprite and TextOverlayItem items get the delete dialog; a tap on any other
			// type only hides the bottom bar.
			if (selectedItem instanceof PhotoSprite || selectedItem instanceof TextOverlayItem)
				showDeleteDialog(selectedItem, touchPoint);
		}

	}

	@Override
	public void onValueChanged(int resId) {
		
		// The value is used as a drawable resource id; the bitmap is centered in the same way as
		// addImageFromFile.
		Bitmap selectedBitmap = BitmapFactory.decodeResource(getResources(), resId);

		if (selectedBitmap != null) {
			PhotoSprite sprite = new PhotoSprite(selectedBitmap, getResources());

			coverView.addItem(sprite);

			int position[] = {
					(coverView.getWidth() / 2 - selectedBitmap.getWidth() / 2),
					(coverView.getHeight() / 2 - selectedBitmap.getHeight() / 2) };

			coverView.placeSticker(this, true, position);
			coverView.invalidate();
		}

	}

	@Override
	public void onBrushSizeChanged(int size) {
	
		brushSize = size;
		Log.v("size", "" + size);
		// Stored through BrushSettings, so onCreate restores it next time with getBrushSize.
		BrushSettings.setBrushSize(this, size);
		coverView.setBrushSize(size);

	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		// Any result other than RESULT_OK leaves the canvas unchanged and only sets
		// RESULT_CANCELED on this activity.
		if (resultCode == Activity.RESULT_OK) {
			try {
				switch (requestCode) {

				// Photo picker: the paths come from the "arrayImage" extra and are stored in
				// selectedImagePaths before CollageTask starts with this activity.
				case 100:
					selectedImagePaths = new ArrayList();

					if (resultCode == RESULT_OK) {

						if (intent != null) {

							selectedImagePaths = intent.getStringArrayListExtra("arrayImage");
							Log.e("FaceBookCoverActivity","Selected size:" + selectedImagePaths.size());

							if (selectedImagePaths != null) {

								new CollageTask(FacebookCoverActivity.this)
										.execute();

							}
						}
						
					}

					break;

				

				case 200:
					// texture selected
					
					frameIndex = intent.getExtras().getInt("frameindex");
					ImageLoader imageLoader = ImageLoader.getInstance();
					
					currentFrame = new FrameInfo();

					FrameTemplates.urlCache.clear();
					java.util.Collections.addAll(FrameTemplates.urlCache, FrameTemplates.shortFrameUrls);
					currentFrame.setUrl(FrameTemplates.urlCache.get(frameIndex));
				
					
	                 if(currentFrame!=null&&this.currentFrame!=null && currentFrame.getUrl().contains("drawable://")){
						
						// bundled texture: load it from the app resources
					   Bitmap bitmap = CollageRenderer.decodeResource(this,DrawableRegistry.getWaterfallResId(currentFrame.getUrl())); 
					   texture = bitmap;
					   coverView.setTexture(texture);  
					   coverView.invalidate();
					
					}
					else if ( frameIndex != -1 && imageLoader.getDiskCache().get(FrameTemplates.urlCache.get(frameIndex)).exists() ) {
					
						// Decoded at full size (inSampleSize 1) from the file that
						// imageLoader.getDiskCache().get(...) returns for this URL.
						String frameUrl = imageLoader.getDiskCache().get(FrameTemplates.urlCache.get(frameIndex)).getAbsolutePath();
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inSampleSize = 1;
	                 
						Bitmap bitmap = BitmapFactory.decodeFile(frameUrl, opts);
					  
						Log.v("test bitmap server",bitmap.getWidth()+" "+bitmap.getHeight());
						  
						texture = bitmap;
			
						coverView.setTexture(texture);
						coverView.invalidate();
		

	    		}
	    		else
	    		{
	    						// not cached yet: load it in the background
	    					 new ImageLoadTask(this,currentFrame.getUrl(),this,false).execute();
	    		}
	    		
	    		
					pendingImagePath=null;

					break;

				case stickerRequestCode:
					// The list is stored in the field before StickerLoadTask starts with this
					// activity.
					stickerPaths = intent.getStringArrayListExtra("StickerpathList");
					new StickerLoadTask(FacebookCoverActivity.this).execute();
					break;

				case textRequestCode:
						
				
					if(resultCode==RESULT_OK&&intent!=null)
					{

						// The text screen returns a path to an image file, and that image is added
						// like a photo; the tools button is shown even when no path came back.
						String path=intent.getStringExtra("textimgurl");
								
				        if(path!=null)
				        	addImageFromFile(path);
							
	
					}
					
					toolsButton.setVisibility(View.VISIBLE);

					break;

		    }

	    } catch (Exception e) {
	    	// An exception in any branch is printed and swallowed, so the canvas keeps whatever
	    	// was done before it.
	    	e.printStackTrace();
			}
		}else
			try{
				
				setResult(RESULT_CANCELED);
				
			}catch(Exception e){
							e.printStackTrace();
			}
		

	}

	private void showDeleteDialog(final Object sprite, final TouchPoint p) {
	
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		// Buttons are looked up on the inflated view, not on the activity layout.
		View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog, null, false);
		
		builder.setView(dialogView);

		Button yesButton = (Button) dialogView.findViewById(R.id.buttonDialogYes);
		Button noButton = (Button) dialogView.findViewById(R.id.buttonDialogNo);

		final AlertDialog dialog = builder.create();
		
		dialog.show();

		// DeleteClickListener gets the item to remove and the dialog; DismissClickListener gets
		// only the dialog.
		yesButton.setOnClickListener(new DeleteClickListener(this,sprite,dialog));

		noButton.setOnClickListener(new DismissClickListener(this,dialog));

	}

	@Override
	public void onBackPressed() {


		// Freehand mode is turned off first, whichever branch runs.
		coverView.setFreHandDrawMode(false);
		
		// The first back press only closes an open bottom bar. A later press shows an ad if one is
		// ready, deletes StickerConfig.CUT_DIR, deselects all items, clears the ImageLoader memory
		// cache and finishes.
		if(bottomBar.isShown()){
			bottomBar.setVisibility(View.GONE);
			bottomBar.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_bottom_anim));
			toolsButton.setVisibility(View.VISIBLE);
		}else{


			if(com.dexati.adclient.AdClient.isAdReady(getApplication()))
				com.dexati.adclient.AdClient.showAd();
			
			deleteRecursively(new File(StickerConfig.CUT_DIR));

			coverView.deselectAll();

			ImageLoader.getInstance().clearMemoryCache();

			System.gc();
			
			finish();
		}
		

	}

	@Override
	public void onClick(View v) {
		
		
		switch (v.getId()) {

		case R.id.imageViewSave:

			bottomBar.setVisibility(View.GONE);
			
			// Saving runs only if hasImageOrSticker is true; dirty is true only while the view
			// draws into the capture bitmap.
			if (coverView.hasImageOrSticker()) {
				
				coverView.setFreHandDrawMode(false);
				coverView.dirty = true;
				Bitmap b = captureCover();
				coverView.dirty = false;
				if(b!=null)
				saveCollage(b);
				else
				Toast.makeText(this, "Unable to save Collage. Please Check Disk Space.", Toast.LENGTH_LONG).show();

				
			} else {
				
				Toast.makeText(this,getString(R.string.toast_msg_save_clicked), Toast.LENGTH_LONG).show();
			
			}

			break;

		case R.id.imageViewOpenImage:

			coverView.setFreHandDrawMode(false);

		
			// Counts TextOverlayItem entries; the gallery opens only while that count is below 15,
			// and the picker is limited to 10 images through "max".
			int photoCount=0;
			for(int i=0;i<coverView.getImages().size();i++)
			{
				if(coverView.getImages().get(i) instanceof TextOverlayItem)
				{
					photoCount++;
				}
			}
			
			
			if(photoCount<15){
			
			
			toolsButton.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.GONE);
			
			Intent intent = new Intent().setClass(this,  MultiSelection_GalleryActivity.class);
			intent.putExtra("isfilmstrip", false);
			intent.putExtra("multi_selection", true);
			intent.putExtra("max", 10);
			intent.putExtra("isFbCover", true);
			startActivityForResult(intent, 100);

			
			}
			else
			{
				Toast.makeText(context, getString(R.string.msg_onClick_add_photo_onFreeForm_img_limit), Toast.LENGTH_SHORT).show();

			}
			
			break;

		case R.id.imageViewTexture:

			coverView.setFreHandDrawMode(false);
			// Its result comes back under code 200, which sets a new texture.
			Intent intent1 = new Intent(this, FrameSelectionScreen_Fb.class);
			intent1.putExtra("isCollage", false);
			intent1.putExtra("isFbCover", true);
			startActivityForResult(intent1, 200);
			break;

		case R.id.imageViewSticker:
			
			bottomBar.setVisibility(View.GONE);
			
			toolsButton.setVisibility(View.VISIBLE);
			coverView.setFreHandDrawMode(false);

			Intent intent = new Intent(this,StickerCategoryActivity.class);
			// ORIENTATION_KEY is set to true for the sticker screen.
			intent.putExtra(StickerConfig.ORIENTATION_KEY, true);
			startActivityForResult(intent, stickerRequestCode);
			break;
		case R.id.imageViewAddText:
			bottomBar.setVisibility(View.GONE);
			
			coverView.setFreHandDrawMode(false);

			toolsButton.setVisibility(View.VISIBLE);
			coverView.setFreHandDrawMode(false);
			Intent intent2 = new Intent(this, TextArtActivity_New.class);
			intent2.putExtra("isLandscapeMode", true);
			intent2.putExtra("IS_LIST_ITEM_SELECTED", false);
			// textureResId is assigned only in onCreate, so this always passes the default texture
			// id.
			intent2.putExtra("selectedTextureResId", textureResId);
			startActivityForResult(intent2, textRequestCode);

			break;
		case R.id.imageViewDrawFreehand:

			bottomBar.setVisibility(View.GONE);
			// Freehand mode is on before the dialog opens; FreehandDrawer starts with the current
			// brush size and color.
			coverView.setFreHandDrawMode(true);
			
			try {
				new FreehandDrawer(FacebookCoverActivity.this, brushSize,
						drawColor).show();
			} catch (Exception e) {
				
				e.printStackTrace();
				
			}
			
			
			break;
		default:
			break;
		}

	}

	
	public void onClickCloseHint(View view) {
		// INVISIBLE hides the hint but keeps its space in the layout.
		hintLayout.setVisibility(View.INVISIBLE);
	}


	public void onClickShowToolsDialog(View view){
		Log.v("FacebookCoverActivity", "onClickShowTools()");
		// Toggles the bottom bar and plays the slide-out or slide-in animation to match.
		if(bottomBar.isShown()){
			bottomBar.setVisibility(View.GONE);
			bottomBar.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_bottom_anim));
		}else{
			bottomBar.setVisibility(View.VISIBLE);
			bottomBar.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_up_anim));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// Does nothing beyond the default handling.
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook_cover);
		context = this;

		// Each progress dialog is created once here and reused.
		saveProgress = new ProgressDialog(context);
		saveProgress.setMessage("Saving Image...");
		saveProgress.setCancelable(false);
		stickerProgress = new ProgressDialog(context);
		stickerProgress.setMessage("Loading Stickers....");
		stickerProgress.setCancelable(false);
		drawingArea = (RelativeLayout) findViewById(R.id.parent_drawing_screen);
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		Intent intent = getIntent();

		if (intent != null) {
			intent.getStringExtra("titleKey");
		}

       stickerCacheDir = new File(StickerConfig.EFFECTS_DIR);
	   if (!stickerCacheDir.exists())
				stickerCacheDir.mkdirs();
	

		toolsButton = (ImageView) findViewById(R.id.imageViewShowToolSDialog);
		toolsButton.setVisibility(View.VISIBLE);
		hintLayout = (RelativeLayout) findViewById(R.id.relativeLayoutActivityStickerInfo);
		coverView = (ViewFacebookCover) findViewById(R.id.sticker);
		// Brush size comes from BrushSettings; the white color set here is then replaced by the
		// "color_1" preference when restoreState is false.
		coverView.setBrushSize(BrushSettings.getBrushSize(this));
		coverView.setDrawColor(Color.parseColor("#FFFFFF"));
		// LayoutSizeListener gets this activity and runs once layout is done, when the drawing
		// area has its real size.
		drawingArea.getViewTreeObserver().addOnGlobalLayoutListener(	new LayoutSizeListener(this));

		coverView.setOnTapListener(this);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

			//lastUsed text on restored state
		if (restoreState) {
			replaceTextArt(null,  pref.getInt("color_2", Color.WHITE));

		} else {
		
			drawColor = pref.getInt("color_1", Color.WHITE);
			coverView.setDrawColor(drawColor);
		}
		bottomBar = (LinearLayout) findViewById(R.id.layoutBottomBar);
		// getDisplaySize handles both new and old API levels.
		screenSize = getDisplaySize(((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());

		/*** Setting default texture ***/

			textureResId=R.drawable.waterfall0; 
			// Default texture: if the resource cannot be decoded, the view is left without one.
			Bitmap texture=CollageRenderer.decodeResource(this, textureResId);
			if (texture != null) {

			coverView.setTexture(texture);
			coverView.invalidate();
			}

			collageProgress = new ProgressDialog(this);
	 		collageProgress.setTitle("Please Wait!");
			collageProgress.setCancelable(false);
			collageProgress.setMessage("Creating Collage");

	
			if(com.dexati.adclient.AdClient.isAdReady(getApplication()))
				com.dexati.adclient.AdClient.showAd();

	}

	@Override
	protected void onDestroy() {

		// The view's texture is released before the activity is torn down.
		coverView.releaseTexture();
		super.onDestroy();

	}

}
