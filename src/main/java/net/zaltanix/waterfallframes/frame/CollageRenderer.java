/*
 * Renders a mask for a frame. Each spot is scaled from template pixels to the photo's width, and
 * the shape drawable is stamped at each spot, with a stepped alpha rim when feather is above 0.
 * The drawn pixels are filled solid red, keeping their alpha, and the result is cropped to the
 * last spot's bounds. decodeResource decodes a drawable at its unscaled pixel size. renderCollage
 * changes the Spot objects it is given and stores its scale in the static ratio field.
 */
package net.zaltanix.waterfallframes.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.util.List;

public class CollageRenderer {
	/**
	 * Scale used by the latest renderCollage call, shared statically; each call overwrites it.
	 */
	public static float ratio;
	
	public static Bitmap decodeResource(Context context, int id) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
	    BitmapFactory.Options op = new BitmapFactory.Options ();
	    op.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource (context.getResources(), id, op);
	    op.inJustDecodeBounds = false;
	    // At the picture's own pixels on any screen: callers place model rectangles by its size.
	    op.inScaled = false;
	    return 	BitmapFactory.decodeResource (context.getResources(), id, op);
	    
	}
	
	public static Bitmap renderCollage(Context context, List spots, float screenWidth, float screenHeight, int imageId, float originalFrameWidth, float originalFrameHeight) {

		// Example: a 1600-pixel-wide photo on an 800-wide template gives ratio 2, so a spot at
		// (650,130) with radius 100 moves to (1300,260) with radius 200.
		float ratio = screenWidth/originalFrameWidth;
		CollageRenderer.ratio = ratio;
		Log.e("ration", "" + ratio);
		// Spots are changed in place, so rendering the same list again multiplies its values by
		// the ratio a second time.
		for(int i = 0; i < spots.size(); i++) {
			((Spot)spots.get(i)).setCenterX(((Spot)spots.get(i)).getCenterX() * ratio);
			((Spot)spots.get(i)).setCenterY(((Spot)spots.get(i)).getCenterY() * ratio);
			((Spot)spots.get(i)).setRadius(((Spot)spots.get(i)).getRadius() * ratio);
			((Spot)spots.get(i)).setFeather(((Spot)spots.get(i)).getFeather() * ratio);
			
		}

		// Decoded without options, so unlike decodeResource above it is scaled for screen density.
		Bitmap frame = BitmapFactory.decodeResource(context.getResources(), imageId);
		Rect r = new Rect(0, 0, frame.getWidth(), frame.getHeight());
		Bitmap superimposedBitmap = null;
		Rect imageCoordinates = null;

		// The transparent canvas has the photo's size, and spot coordinates are already in photo
		// pixels.
		superimposedBitmap = Bitmap.createBitmap((int) screenWidth, (int)screenHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(superimposedBitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFlags(Paint.DITHER_FLAG);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);


		Paint eraser = new Paint();
		eraser.setStyle(Paint.Style.FILL);
		eraser.setAntiAlias(true);
		eraser.setFlags(Paint.DITHER_FLAG);
		eraser.setFlags(Paint.ANTI_ALIAS_FLAG);
		// DST_OUT clears the destination wherever the shape has alpha, so each stamp first cuts
		// out earlier pixels before the next draw sets the new alpha instead of adding to it.
		eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		for(int i = 0; i < spots.size(); i++) {
			Spot spot = (Spot)spots.get(i);
			// Example: radius 200 and feather 4 give startingPoint 204 and alphaStep 64. The loop
			// then runs four times with alpha 0, 64, 128, 192, each time 1 pixel smaller on every
			// side. With feather 0, as in every template here, the loop does not run.
			float alphaStep = 256.0f/spot.getFeather();
			Rect pZone = null;
			float width;
			int k = 0;
			width = spot.getRadius();
			int startingPoint = (int)(spot.getFeather() + spot.getRadius());
			pZone = new Rect((int)(spot.getCenterX() - (spot.getFeather() + width)), (int)(spot.getCenterY() - (spot.getFeather() + width)), (int)(spot.getCenterX() + (spot.getFeather() + width)), (int)(spot.getCenterY() + (spot.getFeather() + width)));
			// Feathered edge: shrink the rect step by step while raising the alpha
			for(int j = startingPoint; j > width; j--) {
				paint.setAlpha((int)(k*alphaStep));
				c.drawBitmap(frame, r, pZone, eraser);
				c.drawBitmap(frame, r, pZone, paint);
				pZone.left++;
				pZone.right--;
				pZone.top++;
				pZone.bottom--;
				k++;
			}
			// Final full-alpha stamp covering the radius square alone.
			pZone = new Rect((int)(spot.getCenterX() - width), (int)(spot.getCenterY() - width), (int)(spot.getCenterX() + width), (int)(spot.getCenterY() + width));
			paint.setAlpha(255);
			c.drawBitmap(frame, r, pZone, eraser);
			c.drawBitmap(frame, r, pZone, paint);
			
			// Overwritten for each spot, so only the last spot's bounds decide the crop.
			imageCoordinates = new Rect((int)(spot.getCenterX() - (spot.getFeather() + width)), (int)(spot.getCenterY() - (spot.getFeather() + width)), (int)(spot.getCenterX() + (spot.getFeather() + width)), (int)(spot.getCenterY() + (spot.getFeather() + width)));
		}
		// Fill everything drawn so far with solid red, keeping its alpha
		c.drawColor(Color.RED, PorterDuff.Mode.SRC_IN);
		System.gc();
		// Crops a square of side 2 × (feather + radius), e.g. 400 by 400 for radius 200.
		// Bitmap.createBitmap throws if that square runs past the canvas.
		return Bitmap.createBitmap(superimposedBitmap, imageCoordinates.left, imageCoordinates.top, imageCoordinates.width(), imageCoordinates.height());
	}
	
}
