package net.zaltanix.waterfallframes.text;

import com.km.colorpickerlibrary.ColorPickerDialog;
import com.km.colorpickerlibrary.OnColorPickedListener;

/**
 * The text colour picker's answer becomes the letters' colour.
 */
class FillColorPickerListener implements OnColorPickedListener {
    final TextArtActivity_New activity;

    FillColorPickerListener(TextArtActivity_New activity) {
        this.activity = activity;
    }

    @Override
    public void onColorPicked(ColorPickerDialog dialog, int color) {
        applyFillColor(activity, color);
    }

    @Override
    public void onCancel(ColorPickerDialog dialog) {
    }

    /** Plain colour letters (a texture is dropped), kept for the next visit. */
    static void applyFillColor(TextArtActivity_New a, int color) {
        TextArtActivity_New.previewText.setTextColor(color);
        PreferenceHelper.setFillColor(a, color);
        a.resetShaderAndStyle(a.selectedStyle);
    }
}
