package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import net.zaltanix.waterfallframes.text.TextArtActivity_New;

/**
 * Opens the text art editor with request code 1100, which the activity's result handling must
 * match.
 */
class TextArtOpenListener implements View.OnTouchListener{

	final StickerActivity activity;

	TextArtOpenListener(StickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the lift of the finger opens the editor, so one tap opens it once.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return false;
		}
		Intent intent = new Intent(activity, TextArtActivity_New.class);
		intent.putExtra("IS_LIST_ITEM_SELECTED", false);
		intent.putExtra("selectedTextureResId",
				activity.selectedTextureResId);
		activity.startActivityForResult(intent,
				1100);
		// Returning false lets the view's own touch handling run too.
		return false;
	}

}
