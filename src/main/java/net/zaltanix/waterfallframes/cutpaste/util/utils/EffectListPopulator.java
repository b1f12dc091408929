/*
 * Rebuilds a LinearLayout of effect items. It removes the old children, then inflates one item per
 * icon, sets its icon and label, and gives it an EffectClickListener that reports the item to the
 * callback.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zaltanix.waterfallframes.R;

public class EffectListPopulator {
    public static void populateEffectList(Context context, LinearLayout linearLayout, ValueCallback listener, int[] icons, String[] names) {
        context.getResources().getDimension(R.dimen.texture_view_size);
        linearLayout.removeAllViews();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The loop runs over icons.length, so names needs at least as many entries or names[i]
        // throws.
        for (int i = 0; i < icons.length; i++) {
            View itemView = layoutInflater.inflate(R.layout.layout_effect_item_cp, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageViewCategoryIcon);
            TextView textView = (TextView) itemView.findViewById(R.id.textView_cat_name);
            imageView.setImageResource(icons[i]);
            textView.setText(names[i]);
            // The view id becomes the icon resource id, so the callback receives the icon id and
            // must map it back to an effect.
            itemView.setId(icons[i]);
            itemView.setOnClickListener(new EffectClickListener(listener, itemView));
            linearLayout.addView(itemView);
        }
    }
}
