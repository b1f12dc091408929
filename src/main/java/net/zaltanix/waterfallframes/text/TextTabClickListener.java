/*
 * Text texture tab: calls the shared texture-tab switch with type 3, which highlights this tab and
 * loads its textures into the grid.
 */
package net.zaltanix.waterfallframes.text;

import android.view.View;

class TextTabClickListener implements View.OnClickListener {
    final TextArtActivity_New activity;

    TextTabClickListener(TextArtActivity_New activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CandyTabClickListener.show(activity, 3, activity.textTab);
    }
}
