/*
 * Builds a collage on the edit screen in the background. doInBackground loads each path in the
 * screen's selectedItems as a bitmap bounded by 300 by 300, wraps it in a TextOverlayItem and
 * posts it to the screen's draw view. onPostExecute then dismisses the loading dialog and either
 * redraws the view or, on a 0 result, shows an error toast and finishes the screen. The screen's
 * loadingDialog must exist before execute, since onPreExecute shows it without a null check.
 */
package net.zaltanix.waterfallframes;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import net.zaltanix.waterfallframes.sprite.BitmapLoader;
import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

class CollageBuilderTask extends AsyncTask<Void, Void, Integer> {
	final EditScreen screen;
	
	CollageBuilderTask(EditScreen app) {
		this.screen = app;
	}
	
	/** Loads each selected image, wraps it in a TextOverlayItem and adds it to the draw view.
	 * Returns 0 on failure, 1 otherwise. */
	protected Integer buildCollage(Void... arg0) {
	  // A null selection skips all loading and still returns 1, so the result step only redraws an
	  // empty view.
	  if (screen.selectedItems != null) {
			// Any exception in the loop returns 0. Items posted before it are already queued on
			// the UI thread and are still added.
			try {
				Resources res = screen.getResources();
				for (int i = 0; i < screen.selectedItems.size(); i++) {
				  Bitmap currentBitmap = null;
					  if (i < screen.selectedItems.size()) {
						 currentBitmap = BitmapLoader.load(screen.getBaseContext(), (String)screen.selectedItems.get(i), 300, 300);
					  }
					  TextOverlayItem textOverlayItem = new TextOverlayItem(currentBitmap, res);
					  textOverlayItem.setImagePath((String)screen.selectedItems.get(i));
					  textOverlayItem.setSelected(false);
					  textOverlayItem.setProgress(255);
					  // The draw view is changed on the UI thread, ahead of showResult.
					  screen.drawView.post(() -> {
						  screen.drawView.addItem(textOverlayItem);
						  screen.drawView.adjustLastItem(screen.getBaseContext(), null);
					  });
				  }
			  } catch (Exception e) { Log.v("ERROR", e.toString()); return 0; }
		  }
	  return 1;
	}

	
	protected void showResult(Integer result){
		if(screen.loadingDialog!=null) screen.loadingDialog.dismiss();
		// 0 is the only failure code, and it closes the whole screen after the toast.
		if(result==0) {
			Toast.makeText(screen, "Unable to create collage", Toast.LENGTH_SHORT).show();
			screen.finish();
		} else {
			screen.drawView.invalidate();
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return buildCollage(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		screen.loadingDialog.show();
	}
}
