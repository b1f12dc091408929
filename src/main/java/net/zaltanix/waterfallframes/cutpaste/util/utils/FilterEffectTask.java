/*
 * Applies a filter to the shared CutPasteConstants.lastOutputBitmap in the background and
 * overwrites that shared field with the filtered bitmap. onPreExecute shows the edit screen's
 * progress dialog, doInBackground filters, and onPostExecute dismisses the dialog and hands the
 * result to the erase view. A null result means nothing new was applied, and the erase view is
 * left unchanged.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import net.zaltanix.waterfallframes.R;

class FilterEffectTask extends AsyncTask<Integer, Void, Bitmap>
{
	final EditActivity activity;

	FilterEffectTask(EditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected Bitmap doInBackground(Integer... effectIds)
	{
		// Stays null when the id is 0, when there is no output bitmap, or when memory runs out,
		// and each of these returns null.
		Bitmap effectBitmap = null;
		int effectId = effectIds[0];
		// Effect id 0 yields no bitmap
		if (effectId == 0)
		{
			return effectBitmap;
		}

		// Without an output bitmap there is nothing to filter, so the task returns null before any
		// effect runs.
		if (CutPasteConstants.lastOutputBitmap == null)
		{
			return effectBitmap;
		}

		// An id that matches no case is not filtered, and the current output bitmap is returned
		// as it is.
		switch (effectId)
		{
			case R.drawable.effect_blackandwhite_normal:
				try
				{
					CutPasteConstants.lastOutputBitmap = GLImageProcessing
							.blackAndWhite(CutPasteConstants.lastOutputBitmap);
				}
				catch (OutOfMemoryError err)
				{
					// The assignment never completed, so lastOutputBitmap keeps its previous
					// bitmap; returning null makes onPostExecute skip the erase view update.
					err.printStackTrace();
					return effectBitmap;
				}
				break;
			case R.drawable.effect_sepia_normal:
				try
				{
					CutPasteConstants.lastOutputBitmap = GLImageProcessing
							.sepia(CutPasteConstants.lastOutputBitmap);
				}
				catch (OutOfMemoryError err)
				{
					err.printStackTrace();
					return effectBitmap;
				}
				break;
			case R.drawable.effect_oldphoto_normal:
				try
				{
					CutPasteConstants.lastOutputBitmap = GLImageProcessing
							.oldPhoto(CutPasteConstants.lastOutputBitmap);
				}
				catch (OutOfMemoryError err)
				{
					err.printStackTrace();
					return effectBitmap;
				}
				break;
			case 4:
				try
				{
					CutPasteConstants.lastOutputBitmap = GLImageProcessing
							.invert(CutPasteConstants.lastOutputBitmap);
				}
				catch (OutOfMemoryError err)
				{
					err.printStackTrace();
					return effectBitmap;
				}
				break;
			case 5:
				try
				{
					CutPasteConstants.lastOutputBitmap = GLImageProcessing
							.sepia(CutPasteConstants.lastOutputBitmap);
				}
				catch (OutOfMemoryError err)
				{
					err.printStackTrace();
					return effectBitmap;
				}
				break;
		}

		// For a matched case, this is the freshly filtered bitmap; for an unmatched id, it is the
		// unchanged bitmap.
		effectBitmap = CutPasteConstants.lastOutputBitmap;

		return effectBitmap;
	}

	@Override
	protected void onPreExecute()
	{
		// Requires progressDialog to be set before execute, since it is shown here without a null
		// check.
		activity.progressDialog.show();
	}

	@Override
	protected void onPostExecute(Bitmap effectBitmap)
	{
		if (activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
		if (effectBitmap != null)
		{
			// Passes the shared field; it is the same object doInBackground returned.
			activity.eraseView.setEffectBitmap(CutPasteConstants.lastOutputBitmap);
		}
	}
}
