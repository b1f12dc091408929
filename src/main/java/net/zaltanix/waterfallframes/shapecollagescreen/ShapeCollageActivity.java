/*
 * Runs a screen where the user fills a shape outline with a gallery photo, picks a background
 * frame, layers stickers, text images and freehand drawing on a ShapeCollageView, and saves the
 * result as a JPEG. onCreate binds the views, reads the frameindex, license and url extras, and
 * calls loadFrame. loadFrame decodes the background directly or starts an ImageLoadTask whose
 * result comes back through onBitmapLoaded. The buttons in onClick start child activities with
 * request codes, and onActivityResult turns the paths they return into items on the view. The
 * fields sourceBitmap, selectedImagePath, frameIndex and backgroundBitmap carry state between
 * these callbacks.
 */
package net.zaltanix.waterfallframes.shapecollagescreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dexati.adclient.AdClient;
import com.km.shape.ShapeHelper;
import com.km.shape.ShapePaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery.GalleryActivity;
import net.zaltanix.waterfallframes.frame.CollageRenderer;
import net.zaltanix.waterfallframes.frame.FrameInfo;
import net.zaltanix.waterfallframes.frame.FrameTemplates;
import net.zaltanix.waterfallframes.listener.BitmapListener;
import net.zaltanix.waterfallframes.listener.ColorPickListener;
import net.zaltanix.waterfallframes.lwp.bean.DrawableRegistry;
import net.zaltanix.waterfallframes.shapecollagescreen.shapes.ShapeResources;
import net.zaltanix.waterfallframes.shapecollagescreen.shapes.ShapeSelectionListener;
import net.zaltanix.waterfallframes.loader.ImageLoadTask;
import net.zaltanix.waterfallframes.sprite.BitmapUtils;
import net.zaltanix.waterfallframes.sprite.BrushSettings;
import net.zaltanix.waterfallframes.sprite.FreehandDrawer;
import net.zaltanix.waterfallframes.sprite.PhotoSprite;
import net.zaltanix.waterfallframes.sprite.TouchPoint;
import net.zaltanix.waterfallframes.flickr.PhotoLicenseActivity;
import net.zaltanix.waterfallframes.stickers.StickerCategoryActivity;
import net.zaltanix.waterfallframes.stickers.StickerConfig;
import net.zaltanix.waterfallframes.text.TextArtActivity_New;

public class ShapeCollageActivity extends Activity implements View.OnClickListener,
		ColorPickListener, BitmapListener,ShapeSelectionListener,OnIndexChangedListener, OnItemBoundListener {

	/**
	 * The canvas view that holds every item; nearly every handler below reads or changes it.
	 */
	ShapeCollageView collageView;
	LinearLayout mainOptionBar;
	View shapeTypeLayout;
	LinearLayout subOptionBar;
	ImageView zoomBackgroundButton;
	protected int brushSize;
	boolean enabled = true;
	/**
	 * Set by updateShapeImage when a ShapeItem is found, and cleared by onItemBound when a shape
	 * item is tapped.
	 */
	boolean hasPhotoImage;
	/**
	 * Index into the FrameTemplates list. It is -1 when no "frameindex" extra is present, and
	 * loadFrame then skips the list lookup and both direct decode branches.
	 */
	private int frameIndex = 0;
	/**
	 * Starts white, is replaced by onColorPicked, and is handed to each new FreehandDrawer.
	 */
	private  int drawColor=Color.WHITE;
	private  String license;
	private  String url;
	/**
	 * Request codes matched in onActivityResult; the gallery result uses the literal 1103 instead.
	 */
	private final int textRequestCode = 1100;
	private final int frameRequestCode = 1101;
	private final int stickerRequestCode = 1102;
	Bitmap backgroundBitmap;
	int gridStyle;
	boolean gridChosen=false;
	ProgressDialog savingDialog;
	ShapeHelper helper;
	/**
	 * Decoded from the gallery result at about a third of the screen size. addPhotoToPath and
	 * updateShapeImage both build a ShapeItem from it, so it must be set before either runs.
	 */
	private Bitmap sourceBitmap;
	ImageLoader imageLoader;
	private String selectedImagePath;
	
	/**
	 * Static, so the last frame chosen stays visible to every instance and to other classes.
	 */
	public static FrameInfo currentFrame;

	/**
	 * Must hold the display size before a gallery result arrives, because onActivityResult divides
	 * its x and y by 3.
	 */
	Point screenSize ;
	/**
	 * Picks one entry uniformly at random; Random.nextInt throws IllegalArgumentException on an
	 * empty array.
	 */
	public static int pickRandom(int[] variations) {
		return variations[new Random().nextInt(variations.length)];
	}

	/**
	 * Decodes a drawable resource as dithered RGB_565, which has no alpha channel. isSmall decides
	 * whether Android scales it for screen density. Returns null if decoding fails, and the
	 * exception is logged.
	 */
	private Bitmap loadBitmapResource(int resId, boolean isSmall) {
		Bitmap bm = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inDither = true;
			o.inPreferredConfig = Bitmap.Config.RGB_565;
			if (isSmall) {
				o.inScaled = true;

			} else {
				o.inScaled = false;
			}

			bm = BitmapFactory.decodeResource(getResources(), resId, o);

		} catch (Exception e) {
			Log.v("CollageApp", "Error Getting Bitmap ", e);
		}
		return bm;
	}

	/**
	 * Builds a yes/no dialog from a custom layout. Yes passes the touched item and the dialog to
	 * ShapeChoiceClickListener, and no hands the dialog to DialogDismissListener.
	 */
	private void showConfirmDialog(final Object object) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.layout_dialog_cp,
				null, false);
		alertBuilder.setView(view);
		Button yesBtn = (Button) view.findViewById(R.id.buttonDialogYes);
		Button noBtn = (Button) view.findViewById(R.id.buttonDialogNo);
		final AlertDialog popup = alertBuilder.create();
		popup.show();
		yesBtn.setOnClickListener(new ShapeChoiceClickListener(this, object, popup));
		noBtn.setOnClickListener(new DialogDismissListener(this, popup));
	}

	/**
	 * Decodes the file at full size and adds it as a PhotoSprite; an unreadable path adds nothing.
	 */
	private void addImageFromFile(String path){
		Bitmap bitmapImage = BitmapFactory.decodeFile(path);
		if (bitmapImage != null) {
			PhotoSprite imageItem = new PhotoSprite(bitmapImage,getResources());
			collageView.addItem(imageItem);
			// The pair centres the bitmap horizontally and puts it a third of the way down. For a
			// 1080x1920 view and a 300x300 bitmap it gives 390 and 540.
			int params[] = new int[] {
					(collageView.getWidth() / 2)
							- (bitmapImage.getWidth() / 2),
					(collageView.getHeight() / 3)
							- (bitmapImage.getHeight() / 3) };
			collageView.applyColorEffect(this, true, params);
			collageView.invalidate();

		}
	}


	/**
	 * Wraps sourceBitmap, not a fresh decode of filePath; the path is only stored on the item. The
	 * scale makes the bitmap cover the shape bounds.
	 */
	private void addPhotoToPath(String filePath, int position) {
		ShapeItem image = new ShapeItem(sourceBitmap,getResources());
		RectF rect = new RectF();
		Path path = ShapePaths.paths.get(position);
		path.computeBounds(rect, true);
		// Note: Both the img height/width and crop height/width has to be set according to the image width in the screen.
		float scaleFac = rect.width() / sourceBitmap.getWidth();

		if (sourceBitmap.getHeight()*scaleFac<rect.height()) 
			scaleFac = rect.height() / sourceBitmap.getHeight();

		// Lower bound: a 3000x3000 bitmap in 600x600 bounds gives 0.2, which is raised to 0.4.
		if (scaleFac<.4f)
			scaleFac = .4f;


		image.setScale(scaleFac);
		image.setCropScale(scaleFac);
		image.setPath(filePath);
		image.setSelected(false);
		collageView.hideOverlay(0);
		collageView.addItem(image);
		collageView.applyEffect(getBaseContext(), rect, ShapePaths.paths.get(position));
		collageView.invalidate();
	}

	/**
	 * Display.getSize is tried first; where that method is missing, the NoSuchMethodError falls
	 * back to the older getWidth and getHeight.
	 */
	@Deprecated
	@SuppressLint("NewApi")
	static Point getDisplaySize(final Display display) {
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
	 * Replaces the first ShapeItem with a new one built from sourceBitmap and fitted to shape 0
	 * using the same cover-and-clamp scaling as addPhotoToPath. With no ShapeItem, only the
	 * outline is switched.
	 */
	final void updateShapeImage() {
		// The flag is reset to false after each non-shape item and set to true on the first
		// ShapeItem. An empty item list never enters the loop, so the flag keeps its earlier
		// value.
		for (int i = 0; i < collageView.getImages().size(); i++) {
			if(collageView.getImages().get(i) instanceof ShapeItem) {
				hasPhotoImage=true;
				collageView.removeItem(collageView.getImages().get(i));
				// Breaking right after removal means the shifted list is never indexed again.
				break;
			}
			hasPhotoImage=false;
		}
		if(hasPhotoImage){
			ShapeItem image = new ShapeItem(sourceBitmap,getResources());
			RectF rect = new RectF();
			Path path = ShapePaths.paths.get(0);
			path.computeBounds(rect, true);
			float scaleFac = rect.width() / sourceBitmap.getWidth();
			if (sourceBitmap.getHeight() * scaleFac < rect.height())
				scaleFac = rect.height() / sourceBitmap.getHeight();
			if (scaleFac < .4f)
				scaleFac = .4f;
			image.setScale(scaleFac);
			image.setCropScale(scaleFac);
			image.setPath(selectedImagePath);
			collageView.hideOverlay(0);
			collageView.addItem(image);
			collageView.applyEffect(getBaseContext(), rect, 
					ShapePaths.paths.get(0));

			collageView.invalidate();
		} else{
			collageView.setSvgPath(ShapePaths.paths.get(0));
			collageView.invalidate();
		}

	}


	@Override
	public void onColorPicked(int color) {
		drawColor= color;
		this.collageView.setDrawColor(drawColor);
	}
	private class SaveBitmapTask extends AsyncTask<Void, Void, Void>
	{
	Bitmap bitmap;
	boolean saved;
	private SaveBitmapTask(Bitmap bitmap) {
	this.bitmap = bitmap;
	}
		@Override
		protected void onPreExecute() {
		savingDialog.show();
		}
		@Override
		protected Void doInBackground(Void... params) {
		// Exceptions are dropped here. saveToGallery already logs its own failures and returns
		// false, which onPostExecute reports.
		try {
		saved = saveToGallery(bitmap);
		} catch (Exception e) {
		}
		return null;
		}
		@Override
		protected void onPostExecute(Void result) {
		if(savingDialog!=null&&savingDialog.isShowing())
		savingDialog.dismiss();
		if(!saved)
		Toast.makeText(ShapeCollageActivity.this, "Unable to save Frame. Please Check Disk Space.", Toast.LENGTH_LONG).show();
		}
		}
		private void saveBitmapAsync(Bitmap bitmap) throws FileNotFoundException {
		// The top-level task also crops, and tells the user how the save went.
		new net.zaltanix.waterfallframes.shapecollagescreen.SaveBitmapTask(this, bitmap).execute();
}
	/**
	 * Passes the current background to the view. It can be null until an asynchronous frame load
	 * finishes, and onBitmapLoaded calls this again when it does.
	 */
	private void applyBackground(){
		collageView.setBackgroundBitmap(backgroundBitmap);
	}
	
   /**
    * Writes a quality-100 JPEG named waterfalls plus the current milliseconds into
    * getCameraDirectory(), creating the folder if needed. A compress failure is raised as
    * IOException. The finally block closes the stream on every path. Any exception is logged and
    * returns false; true means the file was written and handed to the media scanner.
    */
   boolean saveToGallery(Bitmap bitmap){
	   File cameraDirectory=getCameraDirectory();
   	   if (!cameraDirectory.exists())
   		 cameraDirectory.mkdirs();
	   String fileName = "waterfalls"+System.currentTimeMillis()+".jpg";
	   File saveImage = new File(cameraDirectory,fileName);
	   boolean saved=false;
	    try {
	    	FileOutputStream fos = new FileOutputStream(saveImage);
	    	try {
	    	if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos))
	    		throw new IOException("Could not write " + saveImage);
	    	fos.flush();
	    	} finally {
	    	fos.close();
	    	}
	        // Registers the file with MediaStore so gallery apps list it. The media store no
	        // longer takes a file path (_data) in an insert; the scanner reads the file itself.
	        MediaScannerConnection.scanFile(this, new String[] { saveImage.getPath() },
	                new String[] { "image/jpeg" }, null);
	        getContentResolver().notifyChange(Uri.parse("file://"+saveImage.getPath()), null);
	        saved =true;
	    } catch (Exception error) {
	    	Log.v("", "Error saving collage", error);
	    }	
	    return saved;
   }
   
	// Trims the fully transparent border around the bitmap.
	Bitmap cropTransparent(Bitmap bitmap) {
		int start = 0;
		int right = 0;
		int bottom = 0;
		int top = bitmap.getHeight();
		int left = bitmap.getWidth();
		for (int i = start; i < bitmap.getWidth(); i++) {
			for (int j = start; j < bitmap.getHeight(); j++) {
				int curr = bitmap.getPixel(i, j);
				if (curr != Color.TRANSPARENT&&left>i) {
					left = i;
				}
				if (curr != Color.TRANSPARENT&&top>j) {
					top = j;
				}
				if (curr != Color.TRANSPARENT&&right<i) {
					right = i;
				}
				if (curr != Color.TRANSPARENT&&bottom<j) {
					bottom = j;					
				}
			}
		}
		int width=right-left;
		int height=bottom-top;
		if (width > 0 && height > 0) {
			return Bitmap.createBitmap(bitmap, left, top, width, height);
		}
		return bitmap;
	}
	  /**
	   * Shows shape 0 as the outline and places the add-photo placeholder, decoded without density
	   * scaling, inside that shape's bounds.
	   */
	  private void setupDefaultShape() {
			RectF rect = new RectF();
			Path path = ShapePaths.paths.get(0);
			path.computeBounds(rect, true);
			collageView.setSvgPath(ShapePaths.paths.get(0));
			Bitmap mDefaultImage= loadBitmapResource(
					R.drawable.btn_addphoto, false);
			collageView.setCropImage(rect, mDefaultImage);
		}
	  /**
	   * Fills the style strip with one view per shape; this activity is the listener, so a tap
	   * leads to onShapeSelected.
	   */
	  private void setupGridStyles() {
		  LinearLayout layout =(LinearLayout) findViewById(R.id.ll_container_free_grid_style);
		  ShapeViewBuilder.populateShapeViews(this, layout, this, ShapeResources.icons, ShapeResources.shapes);
	  }
	  private void loadFrame(int frameIndexTemp) {
		  if(frameIndex >= 0 ) {
				 List<FrameInfo> list=FrameTemplates.buildFrameList(this, 1);
				 currentFrame = list.get(frameIndex);
			 }
			if(frameIndex != -1 && currentFrame != null && currentFrame.getUrl() != null && currentFrame.getUrl().contains("drawable://")) {
				 backgroundBitmap = CollageRenderer.decodeResource(
						this, DrawableRegistry.getWaterfallResId(currentFrame
								.getUrl()));
			 }else if(frameIndex != -1 &&
					 imageLoader.getDiskCache().get(FrameTemplates.urlCache.get(frameIndex)).exists()) {
				 File imageFile = null;
				 imageFile = imageLoader.getDiskCache().get(FrameTemplates.urlCache.get(frameIndex));
				 String bgImagePath = imageFile.getAbsolutePath();
			BitmapFactory.Options options = new BitmapFactory.Options();
				 options.inSampleSize = 1;
				 backgroundBitmap = BitmapFactory.decodeFile(bgImagePath, options);
			 }else{
				 // The url extra, when present, is loaded as a local file instead of the frame's
				 // own URL.
				 if(url!=null){
						ImageLoadTask frameTask = new ImageLoadTask(this,"file://"+url,this,false);
						frameTask.execute();			
				 }else
				 {
					 ImageLoadTask frameTask = new ImageLoadTask(this,currentFrame.getUrl(),this,false);
					 frameTask.execute();					 
				 }

			 }
	  }
	  
	  /**
	   * Draws the view into a new ARGB_8888 bitmap of its size. The view must already be laid out,
	   * because createBitmap throws on a zero width or height.
	   */
	  private Bitmap renderCollage(){
		  Bitmap bitmap = Bitmap.createBitmap(collageView.getWidth(),collageView.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas tempCanvas = new Canvas(bitmap);
			collageView.draw(tempCanvas);
			return bitmap;
			
	  }
	  
	  /**
	   * Reapplies the background and resets the outline and placeholder to shape 0.
	   */
	  final void refreshShapes(int position){
		  applyBackground();
		  setupDefaultShape();
	  }
	  
		/**
		 * The result comes back under request code 1103 with the chosen file in the "path" extra.
		 */
		private void openGallery(){
			Intent intent = new Intent(this, GalleryActivity.class);
			intent.putExtra("shapeSCreen", true);
			startActivityForResult(intent, 1103);
		}

	// Uses DCIM/Camera, else the DCIM folder with the most files, else Pictures.
	public File getCameraDirectory(){
		File dcim= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDir = new File(dcim,"Camera");
        if (cameraDir.exists()&&cameraDir.isDirectory())
        	return cameraDir;
        int maxCount=0;
        File selDir=null;
        File[] files=dcim.listFiles();
        if (files!=null&&files.length>0)
        for (File file: files) {
			// A plain file lists as null, so the null check in the condition rules out
			// non-folders.
			File[] inside=file.listFiles();
			if(file.isDirectory()&&inside!=null&&inside.length>maxCount&&!file.getName().equalsIgnoreCase(".thumbnails")&&!file.getName().equalsIgnoreCase("Facebook")){
				selDir=file;
				maxCount=inside.length;
			}
		}
        if (selDir==null)
        	selDir=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        	return selDir;
	}
	/**
	 * Each branch acts only on RESULT_OK with non-null data; unknown codes return without doing
	 * anything.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case textRequestCode:
			if (resultCode == RESULT_OK && data != null) {
				String textImgUrl = data.getStringExtra("textimgurl");
				if (textImgUrl != null) {
					addImageFromFile(textImgUrl);
				}

			}
			break;
		case frameRequestCode:
			if (resultCode == RESULT_OK && data != null) {
					// A missing index becomes -1, which sends loadFrame straight to the loader
					// branch.
					frameIndex= data.getIntExtra("frameindex", -1);
					loadFrame(frameIndex);
					applyBackground();
			}
			break;
		case stickerRequestCode:
			if (resultCode == RESULT_OK && data != null) {
				// Each sticker is decoded synchronously on the UI thread and centred; invalidate
				// runs once after the whole list.
				ArrayList<String>stickerPathList = data.getStringArrayListExtra("StickerpathList");
				
				if(stickerPathList != null) {
					for(int i=0; i<stickerPathList.size(); i++) {
						Bitmap bitmapImage = ImageLoader.getInstance().loadImageSync(stickerPathList.get(i));
						if (bitmapImage != null) {
							PhotoSprite imageItem = new PhotoSprite(bitmapImage,getResources());
							collageView.addItem(imageItem);
							int params[] = new int[] {(collageView.getWidth() / 2)- (bitmapImage.getWidth() / 2),
									(collageView.getHeight() / 2)- (bitmapImage.getHeight() / 2) };
							collageView.applyColorEffect(this, true, params);
						}
					}
					collageView.invalidate();
				}
			}
			break;
		case 1103:
			if (resultCode == RESULT_OK && data != null) {
				String filePath = data.getStringExtra("path");
				if (filePath != null) {
						selectedImagePath=filePath;	
						// Requests a sample about a third of the screen size, for example 360x640
						// on a 1080x1920 display, before fitting it to shape 0.
						sourceBitmap=BitmapUtils.decodeSampledBitmap(this, screenSize.x/3, screenSize.y/3, true, null, selectedImagePath);
						addPhotoToPath(filePath,0);
			}
			}
			break;
		default:
			return;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgViewSave:
			collageView.setFreHandDrawMode(false);
			boolean hasImage=false;
			// Saving needs at least one ShapeItem; with none, a toast is shown and nothing is
			// rendered.
			if(collageView.getImages().size()>0)
			{
				for (int i = 0; i < collageView.getImages().size(); i++) {
					if(collageView.getImages().get(i) instanceof ShapeItem){
						hasImage=true;
						break;
					}
				}
			}
			if (hasImage) {
				// Overlays are off only while renderCollage draws synchronously, so the view on
				// screen changes only for that draw.
				this.collageView.overlaysDisabled = true;
				Bitmap bitmap=renderCollage();
				this.collageView.overlaysDisabled = false;
				try {
					/* Do saving */
					saveBitmapAsync(bitmap);
				} catch (FileNotFoundException error) {
					Toast.makeText(this, "Unable to save Frame. Please Check Disk Space.", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this,getString(R.string.toast_msg_save_clicked),Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.imgViewChangeShapes:
			if(collageView.isZoomBackground()) {
				zoomBackgroundButton.setImageResource(R.drawable.btn_adjust_disabled);
				collageView.setZoomBackground(false);
			}
			collageView.setFreHandDrawMode(false);
			// Swaps the main bar for the shape picker; imageViewShapeDone swaps them back.
			mainOptionBar.setVisibility(View.GONE);
			subOptionBar.setVisibility(View.VISIBLE);
			shapeTypeLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.imgViewChangeBackground:
			if(collageView.isZoomBackground()) {
				zoomBackgroundButton.setImageResource(R.drawable.btn_adjust_disabled);
				collageView.setZoomBackground(false);
			}
			collageView.setFreHandDrawMode(false);
			Intent intent = new Intent(this, FrameSelectionForShapeCollageScreen.class);
			intent.putExtra("isFromShapeCollage", true);
			startActivityForResult(intent, frameRequestCode);
			break;
		case R.id.imgViewSticker:
			if(collageView.isZoomBackground()) {
				zoomBackgroundButton.setImageResource(R.drawable.btn_adjust_disabled);
				collageView.setZoomBackground(false);
			}
			collageView.setFreHandDrawMode(false);
			Intent stickerIntent = new Intent(this, StickerCategoryActivity.class);
			startActivityForResult(stickerIntent, stickerRequestCode);
			break;
		case R.id.imgViewAddText:
			if(collageView.isZoomBackground()) {
				zoomBackgroundButton.setImageResource(R.drawable.btn_adjust_disabled);
				collageView.setZoomBackground(false);
			}
			collageView.setFreHandDrawMode(false);
			Intent i = new Intent(this, TextArtActivity_New.class);
			i.putExtra("IS_LIST_ITEM_SELECTED", false);
			// The text screen opens with a random texture id from StickerConfig.
			i.putExtra("selectedTextureResId",
					pickRandom(StickerConfig.TEXTURE_IDS));
			startActivityForResult(i, textRequestCode);
			break;
		case R.id.imgViewDraw:
			if(collageView.isZoomBackground()) {
				zoomBackgroundButton.setImageResource(R.drawable.btn_adjust_disabled);
				collageView.setZoomBackground(false);
			}
			subOptionBar.setVisibility(View.GONE);
			shapeTypeLayout.setVisibility(View.GONE);
			// Freehand mode is turned on before the drawer opens; if the drawer throws, the trace
			// is printed and the mode stays on.
			collageView.setFreHandDrawMode(true);
			try {
				FreehandDrawer f = new FreehandDrawer(this,brushSize,drawColor);
				f.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.imageViewShapeDone:
			if(collageView.isZoomBackground()) {
				zoomBackgroundButton.setImageResource(R.drawable.btn_adjust_disabled);
				collageView.setZoomBackground(false);
			}
			collageView.setFreHandDrawMode(false);
			subOptionBar.setVisibility(View.GONE);
			shapeTypeLayout.setVisibility(View.GONE);
			mainOptionBar.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * The only handler that turns zoom-background on; the buttons in onClick only turn it off.
	 */
	public void onClickZoomBackground(View view) {
		if(collageView.isZoomBackground()) {
			zoomBackgroundButton.setImageResource(R.drawable.btn_adjust_disabled);
			collageView.setZoomBackground(false);
		} else {
			zoomBackgroundButton.setImageResource(R.drawable.btn_adjust_enabled);
			collageView.setZoomBackground(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shape_collage);
		mainOptionBar = (LinearLayout) findViewById(R.id.bottombar_mainOption);
		subOptionBar = (LinearLayout) findViewById(R.id.bottombar_subOption);
		shapeTypeLayout = findViewById(R.id.layout_shapes_type);
		zoomBackgroundButton = (ImageView) findViewById(R.id.imgViewZoomBg);
		zoomBackgroundButton.setImageResource(R.drawable.btn_adjust_disabled);
		helper = new ShapeHelper(this);
		gridStyle=0;
		

		
		collageView = (ShapeCollageView) findViewById(R.id.shapeCollageView);
		collageView.setOnTapListener(this);
		setupGridStyles();

		savingDialog = new ProgressDialog(this);
		savingDialog.setMessage("Saving Image...");
		savingDialog.setCancelable(false);
		
		frameIndex = getIntent().getIntExtra("frameindex", -1);
		license = getIntent().getStringExtra("license");
		url = getIntent().getStringExtra("url");
		// Without a license the license view is hidden, and showPhotoLicense does nothing.
		if(license == null){
			findViewById(R.id.licenseView).setVisibility(View.GONE);
		}
		imageLoader = ImageLoader.getInstance();
        if(backgroundBitmap == null) {
    		loadFrame(frameIndex);
        }
		collageView.getViewTreeObserver().addOnGlobalLayoutListener(
				new CollageLayoutListener(this));
		if(AdClient.isAdReady(getApplication())){
			AdClient.showAd();
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(AdClient.isAdReady(getApplication())){
				AdClient.showAd();
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showPhotoLicense(View v) {
		if(license != null) {
			Intent i = new Intent(this,PhotoLicenseActivity.class);
			i.putExtra("license", license);
			startActivity(i);
		}
		
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		if(bitmap!=null){
			backgroundBitmap = bitmap;
			applyBackground();
			collageView.invalidate();
		} else
			finish(); //Frame creation failed. So go back.
	}

	@Override
	public void onItemBound(Object item, TouchPoint touchPoint, int index) {
		if(item instanceof PhotoSprite){
			if(((PhotoSprite)item).containsPoint( touchPoint.getX(),  touchPoint.getY()))
				showConfirmDialog(item);
		} else if(item instanceof ShapeItem) {
			if(((ShapeItem)item).containsPoint( touchPoint.getX(),  touchPoint.getY())) {
				showConfirmDialog(item);
				hasPhotoImage=false;				
			}
		}
	}

	@Override
	public void onBrushSizeChanged(int size) {
		brushSize= size;
		BrushSettings.setBrushSize(this, brushSize);	
		collageView.setBrushSize(size);
		
	}

	

	@Override
	public void onShapeSelected(int shapeStyle) {
		gridStyle=shapeStyle;
		gridChosen=true;
		new ShapeLoadTask(this).execute();
	}

	@Override
	public void onIndexChanged(int value) {
		openGallery();
	}

}
