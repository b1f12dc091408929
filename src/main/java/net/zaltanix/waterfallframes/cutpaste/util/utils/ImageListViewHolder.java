/*
 * Caches the title and thumbnail views of a list row; ImageListAdapter stores it as the row's tag.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.widget.ImageView;
import android.widget.TextView;

class ImageListViewHolder {
    TextView title;

    ImageView thumbnail;
}
