/*
 * Keeps one bitmap and its on-screen placement as an edge box plus centre, scale and rotation,
 * measured against the display's long and short sides. initialize must run first: it stores the
 * offset and frame size, picks a random centre and scale on the first call or pulls a saved centre
 * back on screen later, and passes them to tryPlace. tryPlace accepts a placement only while the
 * box reaches past a 100 pixel margin into the screen, and the first accepted placement puts the
 * bitmap at the offset at its natural size. applyItem sends values from a DrawCallback through the
 * same test, and draw renders the box rotated about its centre.
 */
package net.zaltanix.waterfallframes.sprite;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import net.zaltanix.waterfallframes.textoverimageview.DrawCallback;

/**
 * Rectangular photo sprite.
 * Holds a single bitmap and draws it with position, scale, rotation.
 */
public class PhotoSprite {
    private Bitmap bitmap;
    private int frameWidth;
    private int frameHeight;

    private float centerX;
    private float centerY;
    private float scaleX;
    private float scaleY;
    private float rotation;

    private float left;
    private float right;
    private float top;
    private float bottom;

    private boolean highlighted;
    private boolean editable;
    private boolean initial;
    /**
     * Bit 2 makes applyItem use separate x and y scales; the starting value 1 leaves that bit
     * clear, so the scale is uniform.
     */
    private int sizeFlags = 1;
    private int outlineWidth = 12;
    private int alpha = 255;
    private int outlineColor = Color.WHITE;
    private Paint paint = new Paint();
    private int shapeType = 0;
    private int screenLong;
    private int screenShort;
    /**
     * Top-left corner for the first placement; set by initialize and read by tryPlace.
     */
    int[] offset;

    public PhotoSprite(Bitmap bitmap, Resources res) {
        this.bitmap = bitmap;
        this.initial = true;
        updateScreenSize(res);
    }

    private void updateScreenSize(Resources res) {
        DisplayMetrics metrics = res.getDisplayMetrics();
        // Landscape gives screenLong the larger metric side and portrait gives it the smaller one,
        // with screenShort taking the other side.
        screenLong = (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                ? Math.max(metrics.widthPixels, metrics.heightPixels)
                : Math.min(metrics.widthPixels, metrics.heightPixels);
        screenShort = (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                ? Math.min(metrics.widthPixels, metrics.heightPixels)
                : Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    private boolean tryPlace(float cx, float cy, float sx, float sy, float rot) {
        // frameWidth / 2 is integer division done before the scale, so a 101 pixel frame at scale
        // 2 gives halfW 100, not 101.
        float halfW = frameWidth / 2 * sx;
        float halfH = frameHeight / 2 * sy;
        float l = cx - halfW;
        float t = cy - halfH;
        float r = cx + halfW;
        float b = cy + halfH;

        // Rejects a box that lies wholly beyond 100 pixels from an edge and leaves all state
        // unchanged; for example, with screenLong 1280, a left edge of 1200 exceeds 1180 and
        // fails.
        if (l > screenLong - 100 || r < 100 || t > screenShort - 100 || b < 100) {
            return false;
        }

        centerX = cx;
        centerY = cy;
        scaleX = sx;
        scaleY = sy;
        rotation = rot;
        left = l;
        top = t;
        right = r;
        bottom = b;

        // The first accepted placement ignores the given centre and scale: a 300x200 bitmap with
        // offset (50,40) gets the box 50,40 to 350,240, centre (200,140) and scale 1.
        if (initial) {
            right = bitmap.getWidth();
            bottom = bitmap.getHeight();
            left = offset[0];
            top = offset[1];
            right = left + right;
            bottom = top + bottom;
            centerX = left + (right - left) / 2;
            centerY = top + (bottom - top) / 2;
            scaleX = 1.0f;
            scaleY = 1.0f;
        }

        initial = false;
        return true;
    }

    /**
     * Afterwards draw renders nothing, and initialize, which reads the bitmap size, must not
     * follow.
     */
    public void releaseBitmap() {
        bitmap = null;
    }

    public void initialize(Resources res, int[] offset) {
        updateScreenSize(res);
        this.offset = offset;
        frameWidth = bitmap.getWidth();
        frameHeight = bitmap.getHeight();

        float sx, sy;
        float cx, cy;
        if (initial) {
            cx = (float) (Math.random() * (screenLong - 200)) + 100;
            cy = (float) (Math.random() * (screenShort - 200)) + 100;
            // Scale is ratio*random*0.3+0.2, with ratio being the longest screen side over the
            // longest bitmap side; a 1280x720 screen and a 640x480 bitmap give 0.2 up to 0.8.
            sx = (float) ((float) Math.max(screenLong, screenShort) / Math.max(frameWidth, frameHeight) * Math.random() * 0.3 + 0.2);
            sy = sx;
        } else {
            cx = centerX;
            cy = centerY;
            sx = scaleX;
            sy = scaleY;
            // Clamping uses the box from the last placement; the result of tryPlace is ignored, so
            // a rejected placement keeps the old state.
            if (right < 100) cx = 100;
            else if (left > screenLong - 100) cx = screenLong - 100;
            if (bottom < 100) cy = 100;
            else if (top > screenShort - 100) cy = screenShort - 100;
        }

        tryPlace(cx, cy, sx, sy, 0);
    }

    public void draw(Canvas canvas) {
        paint.setAlpha(alpha);
        canvas.save();
        float cx = (right + left) / 2;
        float cy = (bottom + top) / 2;

        if (bitmap == null) {
            canvas.restore();
            return;
        }

        Rect dst = new Rect((int) left, (int) top, (int) right, (int) bottom);

        // Pivot at center for rotation
        canvas.translate(cx, cy);
        // rotation is held in radians, while canvas.rotate takes degrees.
        canvas.rotate(rotation * 180 / (float) Math.PI);
        canvas.translate(-cx, -cy);

        if (isHighlighted()) {
            Paint borderPaint = new Paint();
            borderPaint.setColor(outlineColor);
            borderPaint.setAlpha(alpha);
            Path p = new Path();

            switch (shapeType) {
                case 0:
                    // The border is drawn before the bitmap, so only an outlineWidth rim shows
                    // around it; only shapeType 0 draws one.
                    canvas.drawRect(new Rect((int) left - outlineWidth, (int) top - outlineWidth, (int) right + outlineWidth, (int) bottom + outlineWidth), borderPaint);
                    break;
                default:
                    break;
            }

            if (shapeType != 0) canvas.drawPath(p, borderPaint);
        }

        canvas.drawBitmap(bitmap, null, dst, paint);
        canvas.restore();
    }

    /**
     * Tests the unrotated box, with edges inclusive.
     */
    public boolean containsPoint(float x, float y) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    public boolean applyItem(DrawCallback item) {
        // Without bit 2 of sizeFlags, both axes take the single uniform scale from the callback.
        float sx = (sizeFlags & 2) != 0 ? item.getScaleX() : item.getScale();
        float sy = (sizeFlags & 2) != 0 ? item.getScaleY() : item.getScale();
        return tryPlace(item.getX(), item.getY(), sx, sy, item.getAngle());
    }

    public float getCenterX() { return centerX; }
    public float getCenterY() { return centerY; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public float getRotation() { return rotation; }
    public boolean isHighlighted() { return highlighted; }
    public boolean isEditable() { return editable; }
}
