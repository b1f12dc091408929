/*
 * Rebuilds the shared CutPasteConstants.lastOutputBitmap for the effect that is currently shown,
 * writes the result back to CurrentBitmapHolder.currentBitmap, and then chains into the edit
 * screen's applyEffectTask. The progress dialog is shown before the work and dismissed after it.
 * onPostExecute reads the shared fields rather than its parameter, so the chain continues even
 * when doInBackground returns null.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.cutpaste.holder.CurrentBitmapHolder;

/**
 * Builds lastOutputBitmap from CurrentBitmapHolder.currentBitmap when it is set, otherwise from
 * lastCutBitmap. The effect is chosen by the constructor, not by the execute arguments.
 */
class ImageEffectTask extends AsyncTask<Integer, Void, Bitmap>
{
	final EditActivity activity;

	/**
	 * Drawable id that picks the switch case used to rebuild the output.
	 */
	int currentEffect;

	/**
	 * Passed to applyEffectTask once the task finishes; in the flip cases it is also compared with
	 * currentEffect.
	 */
	int effectToApply;

	public ImageEffectTask(EditActivity activity, int currentEffect, int effectToApply)
	{
		this.activity = activity;
		this.currentEffect = currentEffect;
		this.effectToApply = effectToApply;
	}

	@Override
	protected Bitmap doInBackground(Integer... params)
	{
		Bitmap result = null;
		// With no cut bitmap, no case runs, and the result is whatever lastOutputBitmap already
		// holds, which may be null.
		if (CutPasteConstants.lastCutBitmap != null)
		{
			// An id that matches no case leaves lastOutputBitmap as it was.
			switch (currentEffect)
			{
				// The flip cases choose which bitmap becomes the output, and mirror it when
				// another effect is to be applied over the flip.
				case R.drawable.effect_fliphorizontal_normal:
					if (CurrentBitmapHolder.currentBitmap != null
							&& !CurrentBitmapHolder.currentBitmap.isRecycled())
					{
						CutPasteConstants.lastOutputBitmap = CurrentBitmapHolder.currentBitmap;
					}
					else
					{
						CutPasteConstants.lastOutputBitmap = CutPasteConstants.lastCutBitmap;
					}
					// For example, with currentEffect set to horizontal flip and effectToApply set
					// to sepia, the source is passed through flipBitmap with true; if both are
					// horizontal flip, it is used without flipping.
					if (effectToApply != currentEffect)
					{
						CutPasteConstants.lastOutputBitmap = EditActivity.flipBitmap(CutPasteConstants.lastOutputBitmap, true);
					}
					break;
				case R.drawable.effect_flipvertical_normal:
					if (CurrentBitmapHolder.currentBitmap != null
							&& !CurrentBitmapHolder.currentBitmap.isRecycled())
					{
						CutPasteConstants.lastOutputBitmap = CurrentBitmapHolder.currentBitmap;
					}
					else
					{
						CutPasteConstants.lastOutputBitmap = CutPasteConstants.lastCutBitmap;
					}
					if (effectToApply != currentEffect)
					{
						// The vertical case passes false where the horizontal case passes true.
						CutPasteConstants.lastOutputBitmap = EditActivity.flipBitmap(CutPasteConstants.lastOutputBitmap, false);
					}
					break;
				case R.drawable.effect_blackandwhite_normal:
					try
					{
						if (CurrentBitmapHolder.currentBitmap != null
								&& !CurrentBitmapHolder.currentBitmap.isRecycled())
						{
							CutPasteConstants.lastOutputBitmap = GLImageProcessing
									.blackAndWhite(CurrentBitmapHolder.currentBitmap);
						}
						else
						{
							CutPasteConstants.lastOutputBitmap = GLImageProcessing
									.blackAndWhite(CutPasteConstants.lastCutBitmap);
						}
					}
					catch (OutOfMemoryError err)
					{
						err.printStackTrace();
						// lastOutputBitmap keeps its previous value, and onPostExecute still runs
						// with that value.
						return result;
					}
					break;
				case R.drawable.effect_sepia_normal:
					try
					{
						if (CurrentBitmapHolder.currentBitmap != null
								&& !CurrentBitmapHolder.currentBitmap.isRecycled())
						{
							CutPasteConstants.lastOutputBitmap = GLImageProcessing
									.sepia(CurrentBitmapHolder.currentBitmap);
						}
						else
						{
							CutPasteConstants.lastOutputBitmap = GLImageProcessing
									.sepia(CutPasteConstants.lastCutBitmap);
						}
					}
					catch (OutOfMemoryError err)
					{
						err.printStackTrace();
						return result;
					}
					break;
				case R.drawable.effect_oldphoto_normal:
					try
					{
						if (CurrentBitmapHolder.currentBitmap != null
								&& !CurrentBitmapHolder.currentBitmap.isRecycled())
						{
							CutPasteConstants.lastOutputBitmap = GLImageProcessing
									.oldPhoto(CurrentBitmapHolder.currentBitmap);
						}
						else
						{
							CutPasteConstants.lastOutputBitmap = GLImageProcessing
									.oldPhoto(CutPasteConstants.lastCutBitmap);
						}
					}
					catch (OutOfMemoryError err)
					{
						err.printStackTrace();
						return result;
					}
					break;
			}
		}
		// Returns the shared field, so it reflects the case above or the value from earlier runs.
		result = CutPasteConstants.lastOutputBitmap;
		return result;
	}

	@Override
	protected void onPreExecute()
	{
		// Requires progressDialog to exist before execute, since there is no null check here.
		activity.progressDialog.show();
	}

	@Override
	protected void onPostExecute(Bitmap bitmap)
	{

		// When the output is null or recycled, currentBitmap falls back to lastCutBitmap, so later
		// effects start from the cut image.
		if (CutPasteConstants.lastOutputBitmap != null
				&& !CutPasteConstants.lastOutputBitmap.isRecycled())
		{
			CurrentBitmapHolder.currentBitmap = CutPasteConstants.lastOutputBitmap;
		}
		else
		{
			CurrentBitmapHolder.currentBitmap = CutPasteConstants.lastCutBitmap;
		}

		if (activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
		// The chosen effect goes on top of this result; going back through selectEffect would
		// start this task again.
		activity.applyEffectTask(effectToApply);
	}
}
