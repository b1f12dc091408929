/*
 * Shows a full-screen, non-cancellable translucent dialog with a frame animation as soon as it is
 * constructed, and stops and closes it on dismiss. DownloadTask builds one in onPreExecute and
 * dismisses it when the download ends.
 */
package net.zaltanix.waterfallframes.stickers;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import net.zaltanix.waterfallframes.R;

public class LoadingDialog {

	private Activity activity;
	private Dialog dialog;
	AnimationDrawable animation;
	
	public LoadingDialog(Activity activity) {

		super();
		this.activity = activity;
		showDialog();
	}

	private void showDialog() {

		dialog = new Dialog(activity,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = activity.getLayoutInflater();
		View content = inflater.inflate(R.layout.process_dialog, null);
		dialog.setContentView(content);
		// Back presses cannot close it, so only dismiss removes it.
		dialog.setCancelable(false);
		ImageView imageView=(ImageView)dialog.findViewById(R.id.imageViewProcess);
		// The layout's image must carry an AnimationDrawable, or this cast throws.
		animation=(AnimationDrawable)imageView.getDrawable();
		animation.setCallback(imageView);
		animation.setVisible(true, true);
		animation.start();
		dialog.show();
	}

	public void dismiss() {
		if(animation!=null){
			animation.stop();
		}
		dialog.dismiss();
	}
}
