/*
 * Loads the chosen shape's SVG paths in the background. onPreExecute clears the shared
 * SvgPaths.paths list. doInBackground parses the resource picked by activity.gridStyle and sets
 * the helper's view size. onPostExecute updates the shape image when a grid is chosen and always
 * redraws the collage view. When no grid is chosen, the shapes are refreshed on the UI thread
 * while the task is still running.
 */
package net.zaltanix.waterfallframes.shapecollagescreen;

import android.os.AsyncTask;

import com.km.svg.SvgParser;
import com.km.svg.SvgPaths;

import net.zaltanix.waterfallframes.shapecollagescreen.shapes.ShapeConstants;

class ShapeLoadTask extends AsyncTask<Void, Void, Void> {
    final ShapeCollageActivity activity;

    ShapeLoadTask(ShapeCollageActivity activity) {
        super();
        this.activity = activity;
    }

    protected Void loadShapeInBackground(Void... dummy) {
        // activity.gridStyle must be a valid index into ShapeConstants.shapeResourceIds, or this
        // throws before anything is parsed.
        String resourceName = activity.getResources().getResourceName(ShapeConstants.shapeResourceIds[activity.gridStyle]);
        int resourceId = activity.getResources().getIdentifier(resourceName, "drawable", activity.getPackageName());
        SvgParser.parse(activity, resourceId);
        if (activity.gridChosen) {
            // Onto the photo's square: the view is taller while the shape strip is open.
            activity.helper.setViewSize(activity.collageView.squareViewWidth, activity.collageView.squareViewHeight);
        } else {
            activity.helper.setViewSize(activity.collageView.getWidth(), activity.collageView.getHeight());
        }
        if (!activity.gridChosen) {
            activity.runOnUiThread(new RefreshRunnable(this));
        }
        return null;
    }

    protected void finishLoad(Void dummy) {
        super.onPostExecute(dummy);
        if (activity.gridChosen) {
            activity.updateShapeImage();
        }
        activity.collageView.invalidate();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadShapeInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishLoad(result);
    }

    @Override
    protected void onPreExecute() {
        // Clearing on the UI thread before parsing keeps paths from an earlier shape out of the
        // list that the parser fills.
        SvgPaths.paths.clear();
        super.onPreExecute();
    }
}
