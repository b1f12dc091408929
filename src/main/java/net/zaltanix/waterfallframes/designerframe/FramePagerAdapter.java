/*
 * Feeds a ViewPager one ImageView page per entry in the frames list, each showing a preview built
 * for that position. instantiateItem decodes the photo at the same index of
 * FrameData.waterfallResIds. composeFrame then cuts the frame's opening out of that photo with the
 * black mask, paints the given model bitmap behind the cut and lays the frame on top, all inside
 * the scaled model rect. The position indexes the list and the FrameData arrays together, so the
 * list may hold at most six entries.
 */
package net.zaltanix.waterfallframes.designerframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zaltanix.waterfallframes.frame.CollageRenderer;

import java.util.List;

public class FramePagerAdapter extends PagerAdapter {
    private Context context;
    private ImageLoader imageLoader;
    private Bitmap modelBitmap;
    /**
     * Expected to hold FrameInfo objects, since instantiateItem casts each entry.
     */
    private List frames;
    private Point screenSize;
    /**
     * Reassigned by every instantiateItem call, so it holds the page built last, which need not be
     * the page on screen.
     */
    ImageView imageView;
    Bitmap currentBitmap;

    public FramePagerAdapter(Context context, List frames, Bitmap modelBitmap, Point screenSize) {
        this.context = context;
        this.frames = frames;
        this.imageLoader = ImageLoader.getInstance();
        this.modelBitmap = modelBitmap;
        this.screenSize = screenSize;
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    /**
     * Composites a preview of the frame over its background. Returns null when no model bitmap was
     * given, and the page is then left empty.
     */
    protected Bitmap composeFrame(int index, Bitmap bitmap) {
        Bitmap maskedBitmap = null;
        currentBitmap = bitmap;
        // Only the row's first rect is used. For index 2 it is {420, 270, 306, 278}, which gives
        // edges 267, 131, 573 and 409 below.
        float[][] pos = FrameData.getScaledModelRects(FrameData.waterfallResIds[index]);
        float x = pos[0][0];
        float y = pos[0][1];
        float w = pos[0][2];
        float h = pos[0][3];

        RectF modelRect = new RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
        Log.v("test", "modelRect: " + modelRect);
        RectF photoRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setRectToRect(photoRect, modelRect, Matrix.ScaleToFit.CENTER);
        if (modelBitmap != null) {
            // The output has the photo's size, so the model rect is in photo pixel coordinates.
            maskedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();

            // DST_OUT clears the destination wherever the mask is opaque, which opens the hole in
            // the photo.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Canvas canvas = new Canvas(maskedBitmap);
            // The photo must be drawn before the mask, because DST_OUT can only remove pixels
            // already there.
            canvas.drawBitmap(bitmap, null, photoRect, null);

            int frameResId = FrameData.frameResIds[index];
            int blackResId = FrameData.blackFrameResIds[index];
            Bitmap frame = CollageRenderer.decodeResource(context, frameResId);
            Bitmap blackmask = CollageRenderer.decodeResource(context, blackResId);
            canvas.drawBitmap(blackmask, null, modelRect, paint);

            // DST_OVER paints the model bitmap only behind the pixels that remain, so it shows
            // through the cut. The frame is drawn last, on top.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            canvas.drawBitmap(modelBitmap, null, modelRect, paint);
            canvas.drawBitmap(frame, null, modelRect, null);
        }
        return maskedBitmap;
    }


    @Override
    public Object instantiateItem(View container, int position) {

        imageView = new ImageView(context);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        params.height = ViewPager.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(params);

        Bitmap photoBitmap = BitmapFactory.decodeResource(context.getResources(), FrameData.waterfallResIds[position]);
        Bitmap maskedBitmap = composeFrame(position, photoBitmap);

        if (maskedBitmap != null) {
            imageView.setImageBitmap(maskedBitmap);
        }
        // Wider-than-tall entries are cropped to fill the page; the rest keep ImageView's default
        // FIT_CENTER.
        if (((FrameInfo) frames.get(position)).getWidth() > ((FrameInfo) frames.get(position)).getHeight()) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.invalidate();
        ((ViewPager) container).addView(imageView);
        // The view itself is the page key, matched by identity in isViewFromObject and removed in
        // destroyItem.
        return imageView;

    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((ImageView) object);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

}
