/*
 * Loads one image by address through the shared ImageLoader on a background thread and passes the
 * bitmap to a BitmapListener on the UI thread. Unless silent, a non-cancelable spinner is shown
 * meanwhile. A failed load then shows a connection toast and still calls the listener with null.
 * In silent mode a failed load calls nothing.
 */
package net.zaltanix.waterfallframes.loader;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zaltanix.waterfallframes.listener.BitmapListener;

public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
	String url;
	Context context;
	BitmapListener listener;
	ProgressDialog progressDialog;
	boolean silent;
	
	public ImageLoadTask(Context context, String url, BitmapListener listener, boolean silent) {
		this.context = context;
		this.url = url;
		this.listener = listener;
		this.silent = silent;
	}
	
	protected Bitmap loadBitmap(Void... args) {
		Bitmap b = null;
		try {
			// loadImageSync blocks, which is why it runs in doInBackground; any exception leaves b
			// null.
			b = ImageLoader.getInstance().loadImageSync(url);
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return b;
	}
	
	protected void showBitmap(Bitmap b) {
		// The dialog exists only when not silent.
		if(progressDialog!=null)
			progressDialog.dismiss();
		if(b!=null) {
			listener.onBitmapLoaded(b);
		}
		else if(!silent) {
			// Non-silent listeners can receive null here and must handle it.
			Toast.makeText(context, "Please check internet connection and try again", Toast.LENGTH_LONG).show();
			listener.onBitmapLoaded(b);
		}
	}
	
	@Override
	protected Bitmap doInBackground(Void... params) {
		return loadBitmap(params);
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}

	@Override
	protected void onPreExecute() {
		if(!silent) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
}
