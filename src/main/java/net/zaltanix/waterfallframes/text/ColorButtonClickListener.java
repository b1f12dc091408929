package net.zaltanix.waterfallframes.text;

import android.view.View;

/**
 * Color tab: shows its panel in place of the others.
 */
class ColorButtonClickListener implements View.OnClickListener {
    final TextArtActivity_New activity;

    ColorButtonClickListener(TextArtActivity_New activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FontsButtonClickListener.select(activity, activity.colorButton, activity.colorGrid);
    }
}
