package net.zaltanix.waterfallframes.text;

import android.view.View;

/**
 * Shader tab: shows its panel in place of the others.
 */
class ShaderButtonClickListener implements View.OnClickListener {
    final TextArtActivity_New activity;

    ShaderButtonClickListener(TextArtActivity_New activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FontsButtonClickListener.select(activity, activity.shaderButton, activity.tabHost);
    }
}
