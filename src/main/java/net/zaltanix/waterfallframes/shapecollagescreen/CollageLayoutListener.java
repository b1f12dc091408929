/*
 * Runs once, after the collage view's first layout pass. It unregisters itself, records the
 * display size on the activity and makes the activity the view's button listener. It then starts
 * the background shape load and sets the drawing mode and brush size.
 */
package net.zaltanix.waterfallframes.shapecollagescreen;

import android.content.Context;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import net.zaltanix.waterfallframes.sprite.BrushSettings;

class CollageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ShapeCollageActivity activity;

    CollageLayoutListener(ShapeCollageActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        (activity.collageView.getViewTreeObserver()).removeGlobalOnLayoutListener(this);
        Display display =
                ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        activity.screenSize = ShapeCollageActivity.getDisplaySize(display);

        activity.collageView.setOnButtonClickListener(activity);
        // The load starts only after layout, so ShapeLoadTask reads a laid-out view when it takes
        // the view's width and height.
        new ShapeLoadTask(activity).execute();

        activity.collageView.setFreHandDrawMode(false);
        activity.collageView.setBrushSize(BrushSettings.getBrushSize(activity));
    }
}
