/*
 * Takes the colour chosen in the shadow picker. The colour is stored on the activity and saved,
 * and then the preview's shadow layer is rebuilt with its current radius and offsets but the new
 * colour. Cancelling changes nothing.
 */
package net.zaltanix.waterfallframes.text;

import android.widget.TextView;

import com.km.colorpickerlibrary.ColorPickerDialog;
import com.km.colorpickerlibrary.OnColorPickedListener;

/**
 * The shadow colour picker's answer recolours the shadow of the current style.
 */
class ShadowColorPickerListener implements OnColorPickedListener {
    final TextArtActivity_New activity;

    ShadowColorPickerListener(TextArtActivity_New activity) {
        this.activity = activity;
    }

    @Override
    public void onColorPicked(ColorPickerDialog dialog, int color) {
        activity.shadowColor = color;
        PreferenceHelper.setShadowColor(activity, color);
        TextView preview = TextArtActivity_New.previewText;
        preview.setShadowLayer(preview.getShadowRadius(), preview.getShadowDx(), preview.getShadowDy(), color);
    }

    @Override
    public void onCancel(ColorPickerDialog dialog) {
    }
}
