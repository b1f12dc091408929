package net.zaltanix.waterfallframes.text;

import android.view.View;
import android.widget.TextView;

import net.zaltanix.waterfallframes.R;

/**
 * Candy textures tab. show() is the switch the three texture tabs share.
 */
class CandyTabClickListener implements View.OnClickListener {
    final TextArtActivity_New activity;

    CandyTabClickListener(TextArtActivity_New activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        show(activity, 1, activity.candyTab);
    }

    /** Fills the texture grid with the textures of type (1 candy, 2 hot metal, 3 text). */
    static void show(TextArtActivity_New a, int type, TextView tab) {
        TextView[] tabs = {a.candyTab, a.hotMetalTab, a.textTab};
        for (TextView t : tabs) {
            t.setBackgroundResource(t == tab ? R.drawable.tab_selected : R.drawable.bg_tab);
        }
        a.loadImageIds(type);
        a.setupImageGrid();
    }
}
