/*
 * Feeds the style list from the activity's parallel styleNames and styleIds arrays. Each row is a
 * padded TextView that shows a style's name with that style's text appearance applied, and a row
 * handed back by the list is reused.
 */
package net.zaltanix.waterfallframes.text;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The shadow styles, each name written in its own style.
 */
class StyleAdapter extends BaseAdapter {
    final TextArtActivity_New activity;
    private final Context context;

    StyleAdapter(Context context, TextArtActivity_New activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count follows styleNames, so styleIds needs at least as many entries.
        return activity.styleNames.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.styleNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            view.setPadding(16, 16, 16, 16);
        }
        // Set on every call, because a reused row still carries the previous row's appearance.
        view.setTextAppearance(activity.styleIds[position]);
        view.setText(activity.styleNames[position]);
        return view;
    }
}
