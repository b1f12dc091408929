/*
 * Forwards a click on a shape thumbnail to the selection listener, passing the thumbnail's view
 * id, which ShapeViewBuilder sets to the shape's index.
 */
package net.zaltanix.waterfallframes.shapecollagescreen;

import android.view.View;
import android.widget.ImageView;

import net.zaltanix.waterfallframes.shapecollagescreen.shapes.ShapeSelectionListener;

final class ShapeItemClickListener implements View.OnClickListener {
    final ShapeSelectionListener listener;
    final ImageView view;

    ShapeItemClickListener(ShapeSelectionListener listener, ImageView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        listener.onShapeSelected(view.getId());
    }
}
