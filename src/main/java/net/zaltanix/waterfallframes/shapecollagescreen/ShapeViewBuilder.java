/*
 * Fills a LinearLayout with one clickable ImageView per entry of shapeIcons. Each view is a square
 * whose side is R.dimen.shapes_view_size, and its id is the icon's position. Each view gets a
 * ShapeItemClickListener that reports that position.
 */
package net.zaltanix.waterfallframes.shapecollagescreen;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.shapecollagescreen.shapes.ShapeSelectionListener;

public class ShapeViewBuilder {
    public static void populateShapeViews(Context context, LinearLayout linearLayout, ShapeSelectionListener listener, int[] shapeIcons, int[] shapeResourceIds) {
        int imageSize = (int) context.getResources().getDimension(R.dimen.shapes_view_size);
        // linearLayout must be non-null whenever shapeIcons has entries, because views are added
        // below without a check.
        if (linearLayout != null) {
            linearLayout.removeAllViewsInLayout();
        }
        for (int i = 0; i < shapeIcons.length; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams imageSizes = new LinearLayout.LayoutParams(imageSize, imageSize);
            // The margins are raw pixels (left 20, top 5, right 30, bottom 5). Unlike the
            // dimension-derived size, they are not scaled by density.
            imageSizes.setMargins(20, 5, 30, 5);
            imageView.setLayoutParams(imageSizes);
            imageView.setImageResource(shapeIcons[i]);
            // The view id carries the shape index for the click listener
            imageView.setId(i);
            imageView.setOnClickListener(new ShapeItemClickListener(listener, imageView));
            linearLayout.addView(imageView);
        }
    }
}
