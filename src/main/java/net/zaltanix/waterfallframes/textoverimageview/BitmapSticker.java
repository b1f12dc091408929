/*
 * Places a bitmap centered on a given point at a given scale and draws it stretched into the
 * resulting rectangle. The constructor derives the left, top, right and bottom edges from the
 * center and the scaled size, stores them in bounds, and seeds matrix with a translation to the
 * top-left corner. Hit testing and drawing both read bounds, not matrix.
 */
package net.zaltanix.waterfallframes.textoverimageview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

public class BitmapSticker {
    public RectF bounds = new RectF();
    public Matrix matrix = new Matrix();
    public Matrix displayMatrix = new Matrix();
    public float scale = 1;
    public Boolean selected = false;
    public float centerX, centerY;
    public float left, right, top, bottom;
    public float initialLeft, initialTop;
    public Bitmap bitmap;
    private Paint paint = new Paint();
    public int offsetX = 0;
    public int offsetY = 0;
    public boolean flipped = false;

    private Rect srcRect;

    public BitmapSticker(Bitmap _bitmap, float x, float y, float _scale) {
        bitmap = _bitmap;
        centerX = x;
        centerY = y;
        // For example, a bitmap 200 px wide at scale 0.5 centered at x=300 gives left 250 and
        // right 350.
        left = x - (bitmap.getWidth() * _scale / 2);
        top = y - (bitmap.getHeight() * _scale / 2);
        right = x + (bitmap.getWidth() * _scale / 2);
        bottom = y + (bitmap.getHeight() * _scale / 2);
        bounds.set(left, top, right, bottom);
        initialLeft = x - (bitmap.getWidth() * _scale / 2);
        initialTop = y - (bitmap.getHeight() * _scale / 2);

        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        resetMatrix();
    }

    public Boolean containsPoint(float x, float y) {
        Log.e("touch", "x : " + x + " Y : " + y + " contains:" + bounds.contains(x, y));
        return bounds.contains(x, y);
    }

    /**
     * Discards any accumulated transform and restores a pure translation to the current left/top.
     */
    public void resetMatrix() {
        matrix.reset();
        matrix.postTranslate(left, top);
    }

    public void draw(Canvas canvas) {
        paint.setAntiAlias(true);
        canvas.save();
        // Draws the whole bitmap (srcRect) scaled into bounds, so changing bounds moves or resizes
        // the sticker.
        canvas.drawBitmap(bitmap, srcRect, bounds, paint);
        canvas.restore();
    }

}
