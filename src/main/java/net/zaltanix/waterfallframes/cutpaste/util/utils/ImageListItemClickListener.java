/*
 * Opens ImageDisplayScreen for the tapped cell with its path as "imgPath", reaching the activity
 * through the LoadImagesTask that set it up.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ImageListItemClickListener implements AdapterView.OnItemClickListener
{
	final LoadImagesTask task;

	ImageListItemClickListener(LoadImagesTask task)
	{
		this.task = task;
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		Intent in = new Intent(task.activity, ImageDisplayScreen.class);
		// The position indexes activity.images, the same list LoadImagesTask gave the adapter.
		in.putExtra("imgPath", ((GalleryItem) task.activity.images.get(position)).getPath());
		task.activity.startActivity(in);
	}

}
