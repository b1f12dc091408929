/*
 * Grid screen that lists the files in one external-storage folder that pass ImageListPngFilter,
 * each labelled with a time read from its name. loadImages rebuilds the images list as GalleryItem
 * entries sorted by FileDateComparator, and a new LoadImagesTask is started on every onResume. The
 * back key shows a ready ad before closing the screen.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import net.zaltanix.waterfallframes.R;

public class ImageListActivity extends Activity {

	GridView imageGrid;
	ArrayList images = new ArrayList();
	ImageGridAdapter adapter;
	TextView warningText;

	final void loadImages() {
		// Each call starts a fresh list, so repeated loads do not pile up entries from earlier
		// loads.
		images = new ArrayList();
		String filePath = Environment.getExternalStorageDirectory().toString()
				+ getString(R.string.image_path);
		// Drops the last six characters of the configured path to get the folder; for
		// "/a/b/123456" this leaves "/a/b/".
		String folderPath = filePath.substring(0, filePath.length() - 6);
		Log.v("KM", "filePath :" + folderPath);
		File parentFolder = new File(folderPath);

		if (parentFolder.exists()) {
			File[] files = parentFolder.listFiles(new ImageListPngFilter(this));
			if (files != null) {
				Arrays.sort(files, new FileDateComparator(this));
				for (int i = 0; i < files.length; i++) {
					SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm aaa");
					DateFormat sdfSource = new SimpleDateFormat("yyyyMMddHHmmss");
					// The characters from index 6 up to the last dot are parsed as yyyyMMddHHmmss
					// and reformatted as "MMM dd hh:mm aaa". If parsing throws ParseException, the
					// raw slice stays as the label.
					String time = files[i].getName().substring(6, files[i].getName().lastIndexOf("."));
					// parse the string into Date object
					try {
						time = sdf.format(sdfSource.parse(time));
					} catch (ParseException pe) {
						// keep the raw name part as label
					}
					GalleryItem gi = new GalleryItem(time, files[i]
							.getAbsolutePath());
					images.add(gi);
				}

			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layoutgrid_cp);

		imageGrid = (GridView) findViewById(R.id.gridView);
		warningText = (TextView) findViewById(R.id.textWarn);
		warningText.setVisibility(View.GONE);
		if (com.dexati.adclient.AdClient.isAdReady(getApplication())) {
			com.dexati.adclient.AdClient.showAd();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& com.dexati.adclient.AdClient.isAdReady(getApplication())) {
			com.dexati.adclient.AdClient.showAd();

			finish();
			return true;
		} else

			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		LoadImagesTask task = new LoadImagesTask(this);
		// A new task is needed on each resume because an AsyncTask instance can run only once.
		task.execute(new String[0]);

	}
}
