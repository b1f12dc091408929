package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import net.zaltanix.waterfallframes.cutpaste.holder.CurrentBitmapHolder;

/**
 * Advanced edit canvas: shows a cut photo fitted to the view and erases it with a round brush.
 * Each stroke is one undo step (BitmapHistory). In zoom mode one finger pans and two fingers
 * pinch; in effect mode touches are ignored. While erasing, a magnifier shows the area under the
 * finger when the advanced-edit magnifier is enabled.
 */
public class EraseView extends View implements PinchListener {
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private BitmapHistory history;
    private FinishCallback loadListener;
    private boolean loadReported;
    private boolean zoom;
    private boolean effectMode;
    private boolean edited;
    private int brushSize = 50;
    private float zoomFactor = 1f;
    private float panX, panY;
    private float lastX, lastY;
    private boolean touching;
    private float touchX, touchY;
    private Path path = new Path();
    private ArrayList<StrokePath> strokes = new ArrayList<StrokePath>();
    private PinchZoomDetector pinchDetector = new PinchZoomDetector(this);
    private Matrix matrix = new Matrix();
    private Matrix inverse = new Matrix();
    private Paint erasePaint = new Paint();
    private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Paint borderPaint = new Paint();

    public EraseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        history = new BitmapHistory(context);
        erasePaint.setAntiAlias(true);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setAntiAlias(true);
    }

    public void setLoadListener(FinishCallback listener) {
        loadListener = listener;
        reportLoad();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reportLoad();
    }

    /**
     * Tells the listener once, as soon as the view has a size to fit the photo into.
     */
    private void reportLoad() {
        if (!loadReported && loadListener != null && getWidth() > 0 && getHeight() > 0) {
            loadReported = true;
            loadListener.onFinished();
        }
    }

    /**
     * Takes a copy of the photo to edit; it also becomes the unmodified cut the effects start from.
     */
    public void setPickedBitmap(Bitmap picked) {
        CutPasteConstants.lastCutBitmap = picked.copy(Bitmap.Config.ARGB_8888, false);
        CutPasteConstants.lastOutputBitmap = null;
        CurrentBitmapHolder.currentBitmap = null;
        setWorkingBitmap(picked);
        zoomFactor = 1f;
        panX = panY = 0;
        pinchDetector.setScaleFactor(1f);
        invalidate();
    }

    /**
     * Shows an effect result as the new state of the photo (one undo step).
     */
    public void setEffectBitmap(Bitmap effect) {
        setWorkingBitmap(effect);
        invalidate();
    }

    private void setWorkingBitmap(Bitmap source) {
        bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        bitmapCanvas = new Canvas(bitmap);
        history.pushBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    public void setZoom(boolean zoom) {
        this.zoom = zoom;
    }

    public void setEffectMode(boolean effectMode) {
        this.effectMode = effectMode;
    }

    /**
     * Effects start from the photo as erased so far: after an erase, undo or redo the photo shown
     * becomes the unmodified cut, and true tells that no effects are on it yet. Effects shown
     * since leave it as it is.
     */
    public boolean prepareEffectMode() {
        if (bitmap != null && edited) {
            edited = false;
            CutPasteConstants.lastCutBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            CutPasteConstants.lastOutputBitmap = null;
            CurrentBitmapHolder.currentBitmap = null;
            return true;
        }
        return false;
    }

    public void setBrushSize(int size) {
        brushSize = size;
    }

    public void undo() {
        if (bitmap != null) {
            restore(history.undo());
        }
    }

    public void redo() {
        if (bitmap != null) {
            restore(history.redo());
        }
    }

    private void restore(Bitmap state) {
        if (state != null) {
            bitmap = state.copy(Bitmap.Config.ARGB_8888, true);
            bitmapCanvas = new Canvas(bitmap);
            edited = true;
            invalidate();
        }
    }

    /**
     * A copy of the photo in its own pixels, as erased and effected so far.
     */
    public Bitmap getErasedBitmap() {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void finishErase() {
        strokes.clear();
        history.clearHistory(getContext());
    }

    public void release() {
        finishErase();
        bitmap = null;
        bitmapCanvas = null;
    }

    private void updateMatrix() {
        float fit = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float scale = fit * zoomFactor;
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2 + panX, (getHeight() - bitmap.getHeight() * scale) / 2 + panY);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (touching && !zoom && !effectMode) {
            borderPaint.setColor(MagnifySettings.getColor(getContext()));
            canvas.drawCircle(touchX, touchY, brushSize / 2f, borderPaint);
            if (MagnifySettings.isAdvEditMagnifyEnabled(getContext())) {
                drawMagnifier(canvas);
            }
        }
    }

    /**
     * Twice-enlarged view of the area under the finger, in a circle at the top corner away from it.
     */
    private void drawMagnifier(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 6f;
        float cx = touchX < getWidth() / 2f ? getWidth() - radius - 10 : radius + 10;
        float cy = radius + 10;
        Matrix shaderMatrix = new Matrix(matrix);
        shaderMatrix.postScale(2f, 2f, touchX, touchY);
        shaderMatrix.postTranslate(cx - touchX, cy - touchY);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.drawCircle(cx, cy, radius, borderPaint);
    }

    @Override
    public void onScale(PinchZoomDetector detector) {
        zoomFactor = detector.getScaleFactor();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || effectMode) {
            return false;
        }
        if (zoom) {
            pinchDetector.onTouchEvent(event);
            if (event.getPointerCount() == 1) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    panX += event.getX() - lastX;
                    panY += event.getY() - lastY;
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
            }
            return true;
        }
        updateMatrix();
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                path = new Path();
                path.moveTo(p[0], p[1]);
                path.lineTo(p[0] + 0.1f, p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                path.lineTo(p[0], p[1]);
                strokes.add(new StrokePath(path, brushSize, 0));
                break;
            default:
                return true;
        }
        // The brush size is in screen pixels, so it keeps its size on screen at any zoom.
        erasePaint.setStrokeWidth(brushSize / matrix.mapRadius(1f));
        bitmapCanvas.drawPath(path, erasePaint);
        if (!touching) {
            history.pushBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
            edited = true;
        }
        invalidate();
        return true;
    }
}
