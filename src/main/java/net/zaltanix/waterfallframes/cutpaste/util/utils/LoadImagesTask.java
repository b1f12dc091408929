/*
 * Runs the list screen's loadImages in the background. Back on the UI thread, it either fills the
 * grid and wires item clicks, or, when there are no images, hides the grid, shows the warning and
 * finishes the screen.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.os.AsyncTask;
import android.view.View;

import net.zaltanix.waterfallframes.R;

class LoadImagesTask extends AsyncTask<String, Void, ImageGridAdapter>
{
	final ImageListActivity activity;

	LoadImagesTask(ImageListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected ImageGridAdapter doInBackground(String... params)
	{
		activity.loadImages();
		// Always returns null; the adapter is built in onPostExecute, on the UI thread that owns
		// the views.
		return null;
	}

	protected void onPostExecute(ImageGridAdapter result)
	{
		// Relies on loadImages having filled images; an empty list takes the else branch.
		if (activity.images.size() > 0)
		{
			activity.warningText.setVisibility(View.GONE);
			activity.adapter = new ImageGridAdapter(activity, R.layout.row_grid_cp, activity.images);
			activity.imageGrid.setAdapter(activity.adapter);
			activity.imageGrid.setOnItemClickListener(new ImageListItemClickListener(this));
		}
		else
		{
			activity.imageGrid.setVisibility(View.GONE);
			activity.warningText.setVisibility(View.VISIBLE);
			activity.finish();
		}

		super.onPostExecute(result);
	}
}
