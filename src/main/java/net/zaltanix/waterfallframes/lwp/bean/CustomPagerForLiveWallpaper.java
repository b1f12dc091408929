package net.zaltanix.waterfallframes.lwp.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.sprite.BitmapScaler;
import net.zaltanix.waterfallframes.sprite.ScaleMode;

public class CustomPagerForLiveWallpaper extends View {

	private String imageUri;
	int offsetX, offsetY, viewWidth, viewHeight;
	Bitmap bitmap;
	Drawable background;
	Rect frameRect;
	Context context;
	Paint paint;

	public CustomPagerForLiveWallpaper(Context context) {
		super(context);
		this.context = context;
		this.paint = new Paint();
	}

	public CustomPagerForLiveWallpaper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.paint = new Paint();
	}

	public void prepare() {
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// background and frameRect are assigned in the same branch of onSizeChanged that keeps a
		// usable bitmap.
		if (bitmap != null) {
			background.draw(canvas);
			canvas.drawBitmap(bitmap, null, frameRect, paint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		prepare();
		if (imageUri.contains("drawable://")) {
			int fairyFalls = DrawableRegistry.getFairyFallsResId(imageUri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 4 decodes at a quarter of each dimension, so there are 16 times
			// fewer pixels before FIT scaling.
			options.inSampleSize = 4;
			bitmap = BitmapFactory.decodeResource(
					getResources(), fairyFalls, options);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap = BitmapScaler.scaleBitmap(bitmap, w, h,
						ScaleMode.FIT);
				// Centres the scaled bitmap in the view; for example, with w = 1080 and a bitmap
				// width of 1000, offsetX = 40.
				offsetX = (w - bitmap.getWidth()) / 2;
				offsetY = (h - bitmap.getHeight()) / 2;
				background = getResources().getDrawable(
						R.drawable.bg_frames_small);
				// The picture sits 10 px inside the background bounds on every side; with offsetX
				// 40 and width 1000 it spans 50 to 1030, and the background spans 40 to 1040.
				frameRect = new Rect(offsetX + 10, offsetY + 10, offsetX
						+ bitmap.getWidth() - 10, offsetY + bitmap.getHeight()
						- 10);
				background.setBounds(offsetX, offsetY,
						(offsetX + bitmap.getWidth()),
						(offsetY + bitmap.getHeight()));
			}
		}
		// Schedules onDraw so the newly loaded bitmap appears.
		invalidate();
	}

	public void setImageResource(String imageUri) {
		this.imageUri = imageUri;
	}
}
