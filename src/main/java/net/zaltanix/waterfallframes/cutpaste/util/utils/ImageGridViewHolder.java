/*
 * Caches the title and thumbnail views of a grid row; ImageGridAdapter stores it as the row's tag.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.widget.ImageView;
import android.widget.TextView;

class ImageGridViewHolder {
    TextView title;

    ImageView thumbnail;
}
