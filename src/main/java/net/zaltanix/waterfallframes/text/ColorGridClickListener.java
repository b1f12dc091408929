package net.zaltanix.waterfallframes.text;

import android.view.View;
import android.widget.AdapterView;

/**
 * The first two cells open the text and shadow colour pickers; the others set that text colour.
 */
class ColorGridClickListener implements AdapterView.OnItemClickListener {
    final TextArtActivity_New activity;

    ColorGridClickListener(TextArtActivity_New activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.openFillColorPicker();
        } else if (position == 1) {
            activity.openShadowColorPicker();
        } else {
            FillColorPickerListener.applyFillColor(activity, (Integer) parent.getItemAtPosition(position));
        }
    }
}
