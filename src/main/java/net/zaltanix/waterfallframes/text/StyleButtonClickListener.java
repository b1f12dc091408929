package net.zaltanix.waterfallframes.text;

import android.view.View;

/**
 * Style tab: shows its panel in place of the others.
 */
class StyleButtonClickListener implements View.OnClickListener {
    final TextArtActivity_New activity;

    StyleButtonClickListener(TextArtActivity_New activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FontsButtonClickListener.select(activity, activity.styleButton, activity.styleLayout);
    }
}
