/*
 * Custom view that draws a fixed help image fitted inside itself and animates a highlighted cut
 * path over it from HelpCutData points. initialize() decodes the image and creates the path and
 * paints; the first onDraw that has a clipping rectangle computes scale and starts PreviewAnimator
 * on the handler. Each tick advances step and calls playStep, which begins, extends or finishes
 * the cut. Finishing closes the path, reports loops larger than 10 pixels to the CutListener and
 * resets it, so the replay loops. Touch events are not consumed.
 */
package net.zaltanix.waterfallframes.helpview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.zaltanix.waterfallframes.R;

public class HelpCutView extends View {

    /**
     * The help image; onDraw draws it only while non-null, and initialize() does its setup only
     * while it is null.
     */
    private Bitmap bitmap;

    // The path drawn for the cut line, in view coordinates.
    private Path edgePath;

    private Paint highlightPaint = new Paint();

    // The coordinates of the image in the view
    public RectF imageBounds = new RectF();
    /**
     * Cut points as ints in unscaled data coordinates, passed to the listener; cleared when a new
     * cut begins.
     */
    private List points = new ArrayList();

    // The paint for the cut path; configured in initialize().
    private Paint pathPaint = new Paint();
    PointF startPoint = new PointF();

    // The last point added to the path
    private float lastX, lastY;
    /**
     * First point of the current cut in view coordinates; finishCut draws a line back to it before
     * closing.
     */
    PointF cutStart = new PointF();

    // The bounds of the closed edge path.
    private RectF pathBounds = new RectF();
    /**
     * Set through setMode; when false, onDraw skips the path but the animation still advances.
     */
    private boolean enabled = true;
    /**
     * Created with the constructing thread's looper, which then runs every animator post.
     */
    Handler handler = new Handler();

    // The stroke width of the cut path, 30dp
    public float strokeWidth = 0;
    /**
     * Yellow at alpha 153 of 255; initialize() makes it the draw color.
     */
    public final int highlightColor = Color.argb(153, 255, 255, 0);


    private Paint fillPaint;
    private int drawColor = 0;

    private CutListener listener;

    /**
     * Lets onDraw start the animator only once.
     */
    private boolean needsStart = true;

    /**
     * View pixels per data unit, clippingRect width divided by 480; stays 0 until the animation
     * starts.
     */
    private float scale = 0;

    /**
     * Only this constructor sets a black background; the ones taking attributes do not.
     */
    public HelpCutView(Context context) {
        this(context, null);
        setBackgroundColor(Color.BLACK);
    }

    public HelpCutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelpCutView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        // 30dp converted to pixels for this display and truncated, e.g. 60 at density 2.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                getResources().getDisplayMetrics());

    }

    /**
     * Starts a cut at a data point, or extends the current one if the path already has segments.
     * points keeps the raw point while the path, lastX and lastY use x * scale + clippingRect.left
     * (and likewise for y).
     */
    private void beginCut(float x, float y) {
        // Check if we have already cut something. If so, extend the
        // previous cut.
        if (!edgePath.isEmpty()) {
            extendCut(x, y);
        } else {
            // Start a new list of the points of the cut
            points.clear();
            Point point = new Point();

            point.x = (int) (x);
            point.y = (int) (y);
            points.add(point);

            edgePath.reset();
            edgePath.moveTo(x * scale + clippingRect.left, y * scale + clippingRect.top);

            lastX = (x * scale + clippingRect.left);
            lastY = (y * scale + clippingRect.top);

            cutStart.x = lastX;
            cutStart.y = lastY;
        }
    }

    /**
     * Adds a segment only when the point moves 4 or more view pixels on either axis; closer points
     * are dropped from both the path and points. With scale 2, x going from 272 to 263 moves 18
     * pixels and is kept.
     */
    private void extendCut(float newX, float newY) {

        // lastX and lastY are in view coordinates, so the new point is compared after scaling.
        float dx = Math.abs(newX * scale + clippingRect.left - lastX);
        float dy = Math.abs(newY * scale + clippingRect.top - lastY);
        if (dx >= 4 || dy >= 4) {

            edgePath.lineTo(newX * scale + clippingRect.left, newY * scale + clippingRect.top);
            lastX = (newX * scale + clippingRect.left);
            lastY = (newY * scale + clippingRect.top);

            Point point = new Point();
            point.x = (int) (newX);
            point.y = (int) (newY);
            points.add(point);

        }
    }

    /**
     * Must run before the animation starts, as edgePath is created only here and beginCut
     * dereferences it. It also publishes the pixel stroke width to HelpCutData.
     */
    public void initialize() {
        if (bitmap == null) {
            HelpCutData.defaultStrokeWidth = (int) strokeWidth;
            drawColor = highlightColor;

            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(Color.BLACK);

            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.help_waterfallframes_orignal);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            edgePath = new Path();

            // Initialize the paint to edit the path.
            pathPaint.setStrokeWidth(strokeWidth);
            pathPaint.setStyle(Paint.Style.STROKE);
            pathPaint.setAntiAlias(true);
            pathPaint.setDither(true);

            pathPaint.setStrokeJoin(Paint.Join.ROUND);
            pathPaint.setStrokeCap(Paint.Cap.ROUND);

            pathPaint.setColor(drawColor);

            invalidate();
        }
    }

    /**
     * Reached when step equals the number of points. step = -1 lets the next tick, which
     * increments first, restart at point 0. An empty path only shows a toast and leaves step
     * unchanged.
     */
    public void finishCut() {
        if (edgePath == null || edgePath.isEmpty()) {
            Toast.makeText(getContext(), getContext().getString(R.string.msg_select_some_Area), Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (edgePath != null) {

                edgePath.lineTo(cutStart.x, cutStart.y);
                edgePath.close();

                edgePath.computeBounds(pathBounds, false);
                step = -1;

                // Cuts of 10 pixels or less in either direction are rejected. listener must be set
                // beforehand because it is called without a null check. It gets a copy of the
                // closed loop, as the path is reset for the next replay.
                if (pathBounds.width() > 10 && pathBounds.height() > 10) {
                    listener.onCut(pathBounds, new Path(edgePath), points);
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.msg_select_some_Area),
                            Toast.LENGTH_SHORT).show();
                }
                edgePath.reset();
            }
        }
    }

    public boolean isDrawMode() {
        return this.enabled;
    }

    /**
     * Frees the pixels and nulls the field, so onDraw stops drawing the image and a later
     * initialize() decodes it again.
     */
    public void releaseBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Clears the path; with step at -1 the next tick starts again from the first point.
     */
    public void resetCut() {
        if (edgePath != null) {
            edgePath.reset();
        }
        step = -1;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Where the image is drawn, in view pixels; null until the first onDraw with a bitmap, then
     * rebuilt on every draw.
     */
    public Rect clippingRect;

    public Rect getClippingRect() {
        return clippingRect;
    }

    public int getDrawColor() {
        return drawColor;
    }

    public Path getEdgePath() {
        return edgePath;
    }

    /**
     * step 0 begins, step equal to the length finishes, and anything between extends. With the 45
     * entries, steps 1 to 44 extend and step 45 finishes.
     */
    public void playStep() {
        if (step == 0) {
            beginCut(HelpCutData.animationPoints[step][0], HelpCutData.animationPoints[step][1]);
        } else if (step == HelpCutData.animationPoints.length) {
            finishCut();
        } else {
            extendCut(HelpCutData.animationPoints[step][0], HelpCutData.animationPoints[step][1]);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) {
            // Width over height, e.g. 0.5 for a 400x800 image.
            float aspectRatio = (bitmap.getWidth() * 1.0f / bitmap.getHeight() * 1.0f);

            // Fit the image to the view width, centered vertically
            float imageHeight = getWidth() * 1.0f / aspectRatio;
            float imageWidth = getWidth();

            imageBounds.top = (getHeight() - imageHeight) / 2;
            imageBounds.bottom = (getHeight() - imageHeight) / 2;

            // Too tall: fit to the view height, centered horizontally
            if (imageHeight > getHeight() * 1.0f) {

                // Example: view 1080x1920 and aspect 0.5 fit to width gives height 2160, too tall,
                // so the image becomes 960x1920 with left (1080 - 960) / 2 = 60.
                imageHeight = getHeight();
                imageWidth = getHeight() * 1.0f * aspectRatio;
                imageBounds.left = (getWidth() - imageWidth) / 2;
                imageBounds.right = (getWidth() - imageWidth) / 2;

                imageBounds.top = 0;
                imageBounds.bottom = 0;
            }

            // beginCut and extendCut offset the scaled points by this rectangle's left and top.
            clippingRect = new Rect((int) imageBounds.left, (int) imageBounds.top, (int) (imageWidth + imageBounds.left),
                    (int) (imageHeight + imageBounds.top));

            // A null source rectangle draws the whole bitmap scaled into clippingRect.
            canvas.drawBitmap(bitmap, null, clippingRect, null);
            highlightPaint.setColor(Color.BLUE);

        }

        if (isDrawMode()) {
            if (edgePath != null && pathPaint != null) {
                if (clippingRect != null) {
                    if (clippingRect.width() > 10) {
                        // Keeps the wide stroke inside the image; skipped for rectangles 10 pixels
                        // wide or less.
                        canvas.clipRect(clippingRect);
                    }
                }
                canvas.drawPath(edgePath, pathPaint);
            }

        }

        if (needsStart) {
            if (clippingRect != null) {
                // A 960-pixel-wide image gives scale 2, so point (321, 3) lands at (642 + left, 6
                // + top). scale is set before the post runs, so the first point never uses 0.
                scale = (clippingRect.width() * 1.0f / 480.0f);
                handler.post(animator);
                needsStart = false;
            }
        }
    }

    Runnable animator = new PreviewAnimator(this);

    /**
     * Index into animationPoints; -1 so the first tick's increment yields 0 and begins a cut.
     */
    int step = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches unhandled; the cut comes only from the animator.
        return false;
    }

    /**
     * Changes the fit and clipping rectangle on the next draw, but scale stays as computed at the
     * start.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * Only the stored value changes; pathPaint keeps the color set in initialize().
     */
    public void setDrawColor(int color) {

        drawColor = color;
    }

    public void setMode(boolean enabled) {

        this.enabled = enabled;
    }

    public void setOnActionListener(CutListener cropListener) {
        listener = cropListener;
    }

}
