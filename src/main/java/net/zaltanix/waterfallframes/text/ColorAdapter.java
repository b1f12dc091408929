/*
 * Feeds the colour tab's grid: positions 0 and 1 are labelled picker cells on a dark grey
 * background, and each later position is a blank square filled with one preset colour from COLORS.
 * Cells are square TextViews sized by the color_view_size dimension, and a cell the grid hands
 * back is reused.
 */
package net.zaltanix.waterfallframes.text;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.zaltanix.waterfallframes.R;

/**
 * The colour tab's grid: a text colour picker cell, a shadow colour picker cell, then preset colours.
 */
class ColorAdapter extends BaseAdapter {
    static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.GRAY, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, 0xFF009688, Color.CYAN, Color.BLUE, 0xFF673AB7, Color.MAGENTA, 0xFF795548, 0xFFE91E63};
    private final Context context;

    ColorAdapter(Context context, TextArtActivity_New activity) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The two picker cells come before the presets, so the 14 colours make 16 cells.
        return COLORS.length + 2;
    }

    /** The preset colour at position, or null for the two picker cells. */
    @Override
    public Object getItem(int position) {
        // Shifted by two, so position 2 gives COLORS[0], white; ColorGridClickListener casts this
        // to Integer for every cell past the pickers.
        return position < 2 ? null : COLORS[position - 2];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            int size = (int) context.getResources().getDimension(R.dimen.color_view_size);
            view = new TextView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setGravity(Gravity.CENTER);
        }
        if (position < 2) {
            view.setText(position == 0 ? R.string.label_text_color : R.string.label_shadow_color);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.DKGRAY);
        } else {
            // A reused cell may still hold a picker label, so its text is cleared before the
            // colour fill.
            view.setText("");
            view.setBackgroundColor(COLORS[position - 2]);
        }
        return view;
    }
}
