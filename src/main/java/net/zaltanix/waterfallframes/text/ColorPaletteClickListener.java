package net.zaltanix.waterfallframes.text;

import android.graphics.Color;
import android.view.View;

/**
 * The quick colour row: box 0 opens the text colour picker, box n sets colorHexes[n - 1].
 */
class ColorPaletteClickListener implements View.OnClickListener {
    final TextArtActivity_New activity;

    ColorPaletteClickListener(TextArtActivity_New activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == 0) {
            activity.openFillColorPicker();
        } else {
            FillColorPickerListener.applyFillColor(activity, Color.parseColor(activity.colorHexes[view.getId() - 1]));
        }
    }
}
