/*
 * Hot metal texture tab: calls the shared texture-tab switch with type 2, which highlights this
 * tab and refills the texture grid.
 */
package net.zaltanix.waterfallframes.text;

import android.view.View;

class HotMetalTabClickListener implements View.OnClickListener {
    final TextArtActivity_New activity;

    HotMetalTabClickListener(TextArtActivity_New activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CandyTabClickListener.show(activity, 2, activity.hotMetalTab);
    }
}
