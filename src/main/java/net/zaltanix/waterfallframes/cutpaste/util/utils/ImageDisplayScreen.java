/*
 * Shows the image file named by the "imgPath" intent extra and offers three actions on it:
 * deleting it after a confirmation dialog, sharing it through the system chooser, and copying it
 * into a folder named after the app under the public DCIM directory. onCreate stores the path in
 * imagePath, and the share and copy actions read it from there, so onCreate must run first. An ad
 * is shown on create when the ad client reports one ready, and the back key shows a ready ad
 * before closing the screen.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.zaltanix.waterfallframes.R;

public class ImageDisplayScreen extends Activity {

	private ImageView imageView;
	String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_display_screen);

		imageView = (ImageView) findViewById(R.id.imageview_showimage);

		Intent intent = getIntent();
		imagePath = intent.getStringExtra("imgPath");

		// decodeFile returns null for a missing or undecodable file, which leaves the view empty.
		Bitmap src = BitmapFactory.decodeFile(imagePath);

		imageView.setImageBitmap(src);
		imageView.invalidate();

		if (com.dexati.adclient.AdClient.isAdReady(getApplication())) {
			com.dexati.adclient.AdClient.showAd();
		}
	}

	/**
	 * Only Yes runs DeleteImageClickListener; No has a null listener and just closes the dialog.
	 */
	public void onDelete(View v) {
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle("Delete File ?")
		.setMessage(
				"Are you sure you want to delete Your Creation?. You will lose it permanently.")
		.setPositiveButton("Yes", new DeleteImageClickListener(this))
		.setNegativeButton("No", null).show();

	}

	public void onShare(View v) {
		try {

			// Sends a file URI with type image/png through a chooser; any failure while building
			// or starting it is only logged.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/png");
			Uri uri = Uri.fromFile(new File(imagePath));
			share.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(share, "My Photo"));
		} catch (Exception e) {

			Log.v("KM", "Error sharing photo");
		}
	}

	public void onMoveGallery(View v) {
		saveToGallery();
	}

	private void saveToGallery() {
		String dcimPath = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM).toString();

		File from = new File(imagePath);
		// Keeps the text after the last slash, so "/x/y/pic.png" gives "pic.png" and the copy
		// keeps the same file name.
		String name = imagePath.substring(imagePath.lastIndexOf("/") + 1);
		try {

			File to = new File(dcimPath + "/" + getString(R.string.app_name)
					+ "/" + name);
			if (!to.getParentFile().exists()) {
				to.getParentFile().mkdirs();
			}
			if (from.exists()) {

				try (InputStream in = new FileInputStream(from);
						OutputStream out = new FileOutputStream(to)) {
					// Copy the bits from instream to outstream
					byte[] buf = new byte[1024];
					int len;
					// Reads up to 1024 bytes per pass until read returns zero or less;
					// try-with-resources closes both streams even when a read or write fails.
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				}

				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				File file = new File(to.getPath());
				Uri contentUri = Uri.fromFile(file);
				mediaScanIntent.setData(contentUri);
				// The scan broadcast lets gallery apps index the new copy.
				this.sendBroadcast(mediaScanIntent);
				Toast.makeText(this, "Image successfully saved",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Saving failed", Toast.LENGTH_SHORT)
				.show();
			}
		} catch (Exception e) {
			Log.e("Error", "" + e);
			Toast.makeText(this, "Saving failed", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public boolean onKeyDown(int code, KeyEvent event)

	{
		if (code == KeyEvent.KEYCODE_BACK
				&& com.dexati.adclient.AdClient.isAdReady(getApplication())) {
			com.dexati.adclient.AdClient.showAd();

			finish();
			return true;
		} else
			return super.onKeyDown(code, event);
	}
}
