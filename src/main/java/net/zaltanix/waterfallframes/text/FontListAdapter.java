/*
 * Lists font names, optionally drawing each name in its own typeface, and highlights the row whose
 * fontChecked flag is set. Typefaces are looked up through fontMap by name and cached, so each
 * name is loaded at most once. Tapping a row applies its typeface to the shared preview, moves the
 * checked flag to that row, saves the index through PreferenceHelper and redraws the list.
 */
package net.zaltanix.waterfallframes.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.sprite.FontUtils;

/**
 * The font list (rows in the spinner_row layout, each name in its own font when fontface is set);
 * a tapped row becomes the preview's font and is remembered.
 */
class FontListAdapter extends ArrayAdapter {
    final TextArtActivity_New activity;
    private final Context context;
    private final int resource;
    private final ArrayList names;
    private final boolean fontface;
    private final HashMap fontMap;
    /**
     * Keyed by font name; a null typeface is stored too, and because containsKey rather than a
     * null check decides, it is not looked up again.
     */
    private final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

    FontListAdapter(TextArtActivity_New activity, Context context, int resource, ArrayList names,
                    boolean fontface, HashMap fontMap) {
        super(context, resource, names);
        this.activity = activity;
        this.context = context;
        this.resource = resource;
        this.names = names;
        this.fontface = fontface;
        this.fontMap = fontMap;
    }

    Typeface getTypeface(int position) {
        String name = (String) names.get(position);
        if (!typefaces.containsKey(name)) {
            typefaces.put(name, FontUtils.getTypeface(context, (String) fontMap.get(name)));
        }
        return typefaces.get(name);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and its click listener is replaced below so that it follows
        // the new position.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(resource, parent, false);
        TextView text = (TextView) row.findViewById(R.id.textViewFont);
        // The name is trimmed only for display; the untrimmed name stays the key for the cache and
        // fontMap.
        text.setText(((String) names.get(position)).trim());
        if (fontface && getTypeface(position) != null) {
            text.setTypeface(getTypeface(position));
        }
        row.setBackgroundColor(activity.fontChecked[position] ? 0xFF2196F3 : Color.TRANSPARENT);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(position);
            }
        });
        return row;
    }

    void choose(int position) {
        Typeface typeface = getTypeface(position);
        if (typeface != null) {
            TextArtActivity_New.previewText.setTypeface(typeface);
        }
        // Clearing every flag first leaves at most one row checked.
        java.util.Arrays.fill(activity.fontChecked, false);
        activity.fontChecked[position] = true;
        PreferenceHelper.setFontIndex(context, position);
        notifyDataSetChanged();
    }
}
