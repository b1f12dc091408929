package net.zaltanix.waterfallframes.text;

import android.view.View;
import android.widget.AdapterView;

/**
 * Gives the preview the tapped shadow style, in the chosen shadow colour.
 */
class StyleListClickListener implements AdapterView.OnItemClickListener {
    final TextArtActivity_New activity;

    StyleListClickListener(TextArtActivity_New activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedStyle = position;
        activity.resetShaderAndStyle(position);
    }
}
