/*
 * A view that fills its whole canvas with one ARGB color, opaque white until setColor changes it.
 */
package net.zaltanix.waterfallframes.textoverimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class RectColorView extends View {

    private int color = 0xFFFFFFFF;

    public RectColorView(final Context context) {
        super(context);
    }

    public RectColorView(final Context context, final AttributeSet attr) {
        super(context, attr);
    }

    public RectColorView(final Context context, final AttributeSet attr, final int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The fill comes before super.onDraw, so anything the base class draws sits on top of it.
        canvas.drawColor(color);
        super.onDraw(canvas);
    }

    public void setColor(final int color) {
        this.color = color;
        // Schedules a redraw so the new color appears; without it the old fill stays until the
        // view next redraws.
        invalidate();
    }
}
