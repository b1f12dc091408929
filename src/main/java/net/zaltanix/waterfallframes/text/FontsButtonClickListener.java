package net.zaltanix.waterfallframes.text;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import net.zaltanix.waterfallframes.R;

/**
 * Fonts tab: shows the font list. select() is the tab switch the four tab buttons share.
 */
class FontsButtonClickListener implements View.OnClickListener {
    final TextArtActivity_New activity;

    FontsButtonClickListener(TextArtActivity_New activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        select(activity, activity.fontsButton, activity.fontList);
    }

    /** Shows panel and marks button as the chosen tab; the other panels are hidden. */
    static void select(TextArtActivity_New a, Button button, View panel) {
        Button[] buttons = {a.fontsButton, a.shaderButton, a.colorButton, a.styleButton};
        View[] panels = {a.fontList, a.tabHost, a.colorGrid, a.styleLayout};
        for (int i = 0; i < buttons.length; i++) {
            boolean chosen = buttons[i] == button;
            buttons[i].setTextColor(chosen ? Color.WHITE : Color.GRAY);
            buttons[i].setBackgroundResource(chosen ? R.drawable.tab_selected : R.drawable.bg_tab);
            panels[i].setVisibility(panels[i] == panel ? View.VISIBLE : View.GONE);
        }
        a.inputManager.hideSoftInputFromWindow(a.textInput.getWindowToken(), 0);
    }
}
