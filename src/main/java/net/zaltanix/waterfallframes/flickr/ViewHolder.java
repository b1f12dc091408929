/*
 * Holds a grid row's title and thumbnail views so that getView can skip repeated view lookups.
 */
package net.zaltanix.waterfallframes.flickr;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView title;
    ImageView thumbnail;
}
