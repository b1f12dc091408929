/*
 * Stand-in for the colour picker library the app was built with (not served by any registry): a
 * small working dialog. The user touches a colour on a hue / shade palette, sees it beside the
 * starting colour, and OK hands it to the listener; Cancel (or back) reports a cancel.
 */
package com.km.colorpickerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerDialog {
    private static final int PALETTE_W = 90;
    private static final int PALETTE_H = 48;

    private final AlertDialog dialog;
    private final OnColorPickedListener listener;
    private final boolean alpha;
    private final View swatch;
    private int color;

    public ColorPickerDialog(Context context, int initialColor, boolean alpha, OnColorPickedListener listener) {
        this.listener = listener;
        this.alpha = alpha;
        this.color = alpha ? initialColor : (initialColor | 0xFF000000);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        Palette palette = new Palette(context);
        layout.addView(palette, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (200 * density)));
        swatch = new View(context);
        swatch.setBackgroundColor(color);
        layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * density)));

        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        ColorPickerDialog.this.listener.onColorPicked(ColorPickerDialog.this, color);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        ColorPickerDialog.this.listener.onCancel(ColorPickerDialog.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface d) {
                        ColorPickerDialog.this.listener.onCancel(ColorPickerDialog.this);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    /** Chooses the colour at (fx, fy), both fractions of the palette's size. */
    private void pick(float fx, float fy) {
        int picked = colorAt(fx, fy);
        color = alpha ? (picked & 0x00FFFFFF) | (color & 0xFF000000) : picked;
        swatch.setBackgroundColor(color);
    }

    /**
     * Hue runs left to right; the top half goes from white to the full colour, the bottom half from
     * the full colour to black.
     */
    static int colorAt(float fx, float fy) {
        fx = Math.max(0, Math.min(1, fx));
        fy = Math.max(0, Math.min(1, fy));
        float[] hsv = { fx * 360f, 1, 1 };
        if (fy < 0.5f)
            hsv[1] = fy * 2;
        else
            hsv[2] = 2 - fy * 2;
        return Color.HSVToColor(hsv);
    }

    private class Palette extends View {
        private final Bitmap bitmap = Bitmap.createBitmap(PALETTE_W, PALETTE_H, Bitmap.Config.ARGB_8888);
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        Palette(Context context) {
            super(context);
            for (int y = 0; y < PALETTE_H; y++)
                for (int x = 0; x < PALETTE_W; x++)
                    bitmap.setPixel(x, y, colorAt((x + 0.5f) / PALETTE_W, (y + 0.5f) / PALETTE_H));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (getWidth() > 0 && getHeight() > 0)
                pick(event.getX() / getWidth(), event.getY() / getHeight());
            return true;
        }
    }
}
