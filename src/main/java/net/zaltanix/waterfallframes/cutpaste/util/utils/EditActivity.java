/*
 * Edit screen for one saved cut image. It decodes the file named by the "editimagepath" extra and
 * passes it to EraseView in onFinished, the callback registered with that view. It then switches
 * the view between erase, zoom and effect modes. Effects pair one flip with one colour filter:
 * selectEffect tracks which kinds are active and routes either to applyEffect, which starts
 * ImageEffectTask with the active and the new effect ids, or to applyEffectTask for a single
 * effect. Intermediate bitmaps pass through static fields of CutPasteConstants and
 * CurrentBitmapHolder. The done button starts SaveImageTask, and saveBitmap writes a PNG back over
 * the source path.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.cutpaste.holder.CurrentBitmapHolder;

public class EditActivity extends Activity implements View.OnClickListener, FinishCallback, ValueCallback {

    /**
     * Non-cancelable dialog configured in onCreate with an "Applying effect!" message; it is
     * public, so code outside this class can show or dismiss it.
     */
    public ProgressDialog progressDialog;
    SeekBar sizeSeekBar;
    ImageView sizeImageView;
    ImageView redoImageView;
    ImageView undoImageView;
    EraseView eraseView;
    LinearLayout toolsLayout;
    private ImageButton doneButton;
    private TextView stickerInfoText;
    private TextView deleteText;
    private TextView zoomText;
    private TextView effectText;
    private RelativeLayout infoLayout;
    private boolean firstScreen = true;
    /**
     * Decoded in onCreate, handed to EraseView in onFinished and recycled in onDestroy; it is null
     * when decoding failed.
     */
    Bitmap bitmap;
    /**
     * The file saveBitmap deletes and rewrites.
     */
    protected String editImagePath;
    /**
     * mFlipEffect and mColorEffect mark whether a flip or a colour effect is active, and
     * mLastFlipEffect and mLastColorEffect hold that effect's drawable id; choosing original
     * resets the flags to false and the ids to -1.
     */
    private int mLastFlipEffect;
    private boolean mFlipEffect;
    private boolean mColorEffect;
    private int mLastColorEffect;
    private boolean textureMenuHidden = false;

    /**
     * currentEffect is the effect already in place, and effectToApply is the new one. Flips
     * always go through ImageEffectTask with both ids. A colour effect goes there only while
     * mColorEffect is set, and the flag is cleared first; otherwise only the new effect is
     * applied. Unknown ids do nothing.
     */
    private void applyEffect(int currentEffect, int effectToApply) {

        // Trace: sepia is active and horizontal flip is tapped, so currentEffect is sepia and
        // mColorEffect is true. The flag is cleared and ImageEffectTask(sepia, flip) runs.
        switch (currentEffect) {
            case R.drawable.effect_blackandwhite_normal:
                if (mColorEffect) {
                    mColorEffect = false;
                    new ImageEffectTask(this, currentEffect, effectToApply).execute();
                } else {
                    applyEffectTask(effectToApply);
                }
                break;
            case R.drawable.effect_fliphorizontal_normal:
                new ImageEffectTask(this, currentEffect, effectToApply).execute();
                break;
            case R.drawable.effect_flipvertical_normal:
                new ImageEffectTask(this, currentEffect, effectToApply).execute();
                break;
            case R.drawable.effect_oldphoto_normal:
                if (mColorEffect) {
                    mColorEffect = false;
                    new ImageEffectTask(this, currentEffect, effectToApply).execute();
                } else {
                    applyEffectTask(effectToApply);
                }
                break;
            case R.drawable.effect_sepia_normal:
                if (mColorEffect) {
                    mColorEffect = false;
                    new ImageEffectTask(this, currentEffect, effectToApply).execute();
                } else {
                    applyEffectTask(effectToApply);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Takes the drawable id of a tapped effect, hides the effect menu and combines the new effect
     * with whichever flip or colour effect is already active.
     */
    private void selectEffect(int effect) {

        textureMenuHidden = true;
        findViewById(R.id.textureMenuLayout).setVisibility(View.GONE);

        switch (effect) {
            // Original clears both kinds of effect and shows the unmodified cut again.
            case R.drawable.effect_orignal_normal:
                if (CutPasteConstants.lastCutBitmap != null)
                    eraseView.setEffectBitmap(CutPasteConstants.lastCutBitmap);
                mFlipEffect = false;
                mColorEffect = false;
                mLastColorEffect = -1;
                mLastFlipEffect = -1;
                break;
            case R.drawable.effect_fliphorizontal_normal:
                // A colour effect is active, so it is passed to applyEffect as currentEffect
                // together with the new flip.
                if (mColorEffect) {
                    Log.e("devuser", "if");
                    applyEffect(mLastColorEffect, effect);
                } else if (mFlipEffect) {
                    Log.e("devuser", "else if" + " mLastFlipEffect " + mLastFlipEffect);
                    CutPasteConstants.lastOutputBitmap = CutPasteConstants.lastCutBitmap;
                    applyEffect(effect, effect);
                } else {
                    Log.e("devuser", "else");
                    // No effect is active: resetting lastOutputBitmap to the cut makes
                    // applyEffectTask mirror the unmodified cut.
                    CutPasteConstants.lastOutputBitmap = CutPasteConstants.lastCutBitmap;
                    applyEffectTask(effect);
                }
                // The state is recorded after dispatch, so the checks above saw the state from
                // before this tap.
                mFlipEffect = true;
                mLastFlipEffect = effect;
                break;
            case R.drawable.effect_flipvertical_normal:
                if (mColorEffect) {
                    applyEffect(mLastColorEffect, effect);
                } else if (mFlipEffect) {
                    Log.e("devuser", "else if" + " mLastFlipEffect " + mLastFlipEffect);
                    CutPasteConstants.lastOutputBitmap = CutPasteConstants.lastCutBitmap;

                    applyEffect(effect, effect);
                } else {
                    CutPasteConstants.lastOutputBitmap = CutPasteConstants.lastCutBitmap;

                    applyEffectTask(effect);
                }
                mFlipEffect = true;
                mLastFlipEffect = effect;
                break;
            case R.drawable.effect_sepia_normal:
                // With a flip active, its id goes to applyEffect as currentEffect, and applyEffect
                // always sends flip ids to ImageEffectTask.
                if (mFlipEffect) {
                    applyEffect(mLastFlipEffect, effect);
                } else {
                    CutPasteConstants.lastOutputBitmap = CutPasteConstants.lastCutBitmap;

                    applyEffectTask(effect);
                }
                mColorEffect = true;
                mLastColorEffect = effect;
                break;
            case R.drawable.effect_oldphoto_normal:
                if (mFlipEffect) {
                    applyEffect(mLastFlipEffect, effect);
                } else {
                    CutPasteConstants.lastOutputBitmap = CutPasteConstants.lastCutBitmap;
                    applyEffectTask(effect);
                }
                mColorEffect = true;
                mLastColorEffect = effect;
                break;
            case R.drawable.effect_blackandwhite_normal:

                if (mFlipEffect) {
                    applyEffect(mLastFlipEffect, effect);
                } else {
                    CutPasteConstants.lastOutputBitmap = CutPasteConstants.lastCutBitmap;
                    applyEffectTask(effect);
                }
                mColorEffect = true;
                mLastColorEffect = effect;
                break;
            default:
                Toast.makeText(getBaseContext(), "Effect not Available!", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Deletes the old file, then writes bitmap as PNG; the quality of 100 does not matter for
     * lossless PNG. The bitmap is recycled only after a successful write, so callers must not use
     * it afterwards. An IOException is logged, and the stream is closed in either case.
     */
    void saveBitmap(Bitmap bitmap) {
        File file = new File(editImagePath);
        file.delete();
        Uri mUri = Uri.fromFile(file);

        if (mUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(mUri);
                if (outputStream != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    bitmap.recycle();
                }
            } catch (IOException e) {
                Log.e("TAG", "Cannot open file: " + mUri, e);
            } finally {
                StreamUtils.closeQuietly(outputStream);
            }
        } else {
            Log.e("TAG", "neni definovana adresa pro ulozeni");
        }
    }

    /**
     * Crops src to the box around its non-transparent pixels, scanning every pixel. src is
     * recycled before returning, so callers must use only the result. Null comes back when the box
     * has no width or height. A fully transparent image leaves top at height and bottom at 0, so H
     * is negative. The box includes its last row and column.
     */
    static Bitmap cropToContent(Bitmap src) {
        final int width = src.getWidth();
        final int height = src.getHeight();
        int top = height;
        int bottom = 0;
        int left = width;
        int right = 0;

        // Column-by-column scan over every pixel; each non-transparent pixel widens the box.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (src.getPixel(x, y) != Color.TRANSPARENT) {
                    if (top > y) {
                        top = y;
                    }
                    if (bottom < y) {
                        bottom = y;
                    }
                    if (left > x) {
                        left = x;
                    }
                    if (right < x) {
                        right = x;
                    }
                }
            }
        }

        // Example: opaque pixels only at (2,3) and (5,7) give left 2, right 5, top 3 and bottom 7,
        // so W is 4 and H is 5.
        final int W = right - left + 1;
        final int H = bottom - top + 1;

        Bitmap dst = W > 0 && H > 0 ? Bitmap.createBitmap(src, left, top, W, H) : null;
        src.recycle();
        return dst;
    }

    /**
     * Mirrors the bitmap left to right (horizontal) or top to bottom into a new bitmap.
     */
    static Bitmap flipBitmap(Bitmap src, boolean horizontal) {
        Matrix matrix = new Matrix();
        // A scale of (-1, 1) mirrors x and (1, -1) mirrors y; createBitmap applies the matrix over
        // the whole source with filtering on.
        matrix.setScale(horizontal ? -1 : 1, horizontal ? 1 : -1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Flips point CurrentBitmapHolder at lastOutputBitmap while it is still usable, and otherwise
     * at the unmodified cut, then show that bitmap mirrored as the new output. Colour effects run in FilterEffectTask with the effect id. Unknown
     * ids show a toast.
     */
    void applyEffectTask(final int currentEffect) {
        switch (currentEffect) {
            case R.drawable.effect_fliphorizontal_normal:
                // A recycled output can no longer be read, so the flip then starts from the
                // unmodified cut instead.
                if (CutPasteConstants.lastOutputBitmap != null && !CutPasteConstants.lastOutputBitmap.isRecycled())
                    CurrentBitmapHolder.currentBitmap = CutPasteConstants.lastOutputBitmap;
                else {
                    CurrentBitmapHolder.currentBitmap = CutPasteConstants.lastCutBitmap;
                }
                CutPasteConstants.lastOutputBitmap = flipBitmap(CurrentBitmapHolder.currentBitmap, true);
                eraseView.setEffectBitmap(CutPasteConstants.lastOutputBitmap);
                break;
            case R.drawable.effect_flipvertical_normal:
                if (CutPasteConstants.lastOutputBitmap != null && !CutPasteConstants.lastOutputBitmap.isRecycled())
                    CurrentBitmapHolder.currentBitmap = CutPasteConstants.lastOutputBitmap;
                else {
                    CurrentBitmapHolder.currentBitmap = CutPasteConstants.lastCutBitmap;
                }
                CutPasteConstants.lastOutputBitmap = flipBitmap(CurrentBitmapHolder.currentBitmap, false);
                eraseView.setEffectBitmap(CutPasteConstants.lastOutputBitmap);
                break;
            case R.drawable.effect_orignal_normal:
                if (CutPasteConstants.lastCutBitmap != null)
                    eraseView.setEffectBitmap(CutPasteConstants.lastCutBitmap);
                break;
            case R.drawable.effect_blackandwhite_normal:
                // Colour filters are handed to FilterEffectTask with the effect id as its only
                // argument.
                new FilterEffectTask(EditActivity.this).execute(currentEffect);
                break;
            case R.drawable.effect_sepia_normal:
                new FilterEffectTask(EditActivity.this).execute(currentEffect);
                break;
            case R.drawable.effect_oldphoto_normal:
                new FilterEffectTask(EditActivity.this).execute(currentEffect);
                break;
            default:
                Toast.makeText(getBaseContext(), "Effect not Available!", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The first decode reads only the dimensions. If either side is 1200 px or more, inSampleSize
     * 2 halves both sides, so 3000x2000 decodes as 1500x1000 while 1199x800 decodes at full size.
     * BitmapFactory returns null when the file cannot be decoded.
     */
    public Bitmap decodeSampledBitmap(String pathName) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        if (options.outWidth >= 1200 || options.outHeight >= 1200) {
            options.inSampleSize = 2;
        }
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * A null bitmap from a failed decode shows a toast. An OutOfMemoryError while handing the
     * bitmap to EraseView recycles and drops it before showing the same toast.
     */
    @Override
    public void onFinished() {
        try {
            if (bitmap != null) {
                eraseView.setPickedBitmap(bitmap);
            } else {
                Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
            }
        } catch (OutOfMemoryError o) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
                System.gc();
            }
            Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ValueCallback entry point: each value is treated as an effect drawable id and passed
     * straight to selectEffect.
     */
    @Override
    public void onValueChanged(int value) {
        if (!textureMenuHidden) {

        }
        selectEffect(value);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButtonIcDone:
                new SaveImageTask(this).execute();
                break;
            case R.id.imageButtonActivityStickerCloseNotification:
                // This case falls through to default, which does nothing further.
                infoLayout.setVisibility(View.INVISIBLE);
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_advanced_cp);
        Log.e("devuser", "Flip H " + R.drawable.effect_fliphorizontal_normal);
        Log.e("devuser", "Flip V " + R.drawable.effect_flipvertical_normal);
        Log.e("devuser", "Old " + R.drawable.effect_oldphoto_normal);
        Log.e("devuser", "BW " + R.drawable.effect_blackandwhite_normal);
        Log.e("devuser", "SEPIA " + R.drawable.effect_sepia_normal);
        Log.e("devuser", "ORIGINAL " + R.drawable.effect_orignal_normal);
        eraseView = (EraseView) findViewById(R.id.sticker);
        eraseView.setLoadListener(this);
        doneButton = (ImageButton) findViewById(R.id.imageButtonIcDone);
        sizeSeekBar = (SeekBar) findViewById(R.id.seekBarBrushSize);
        infoLayout = (RelativeLayout) findViewById(R.id.relativeLayoutActivityStickerInfo);
        stickerInfoText = (TextView) findViewById(R.id.textViewActivityStickerInfoSticker);
        deleteText = (TextView) findViewById(R.id.textView_delete);
        zoomText = (TextView) findViewById(R.id.textView_zoom);
        effectText = (TextView) findViewById(R.id.textView_effect);
        sizeImageView = (ImageView) findViewById(R.id.imageView_size);
        redoImageView = (ImageView) findViewById(R.id.imageView_redo);
        undoImageView = (ImageView) findViewById(R.id.imageView_undo);
        toolsLayout = (LinearLayout) findViewById(R.id.linearLayout_tools);
        if (firstScreen) {
            doneButton.setVisibility(View.VISIBLE);
            stickerInfoText.setText(getString(R.string.label_screen_2_cut_message));
        } else {
            stickerInfoText.setText(getString(R.string.label_screen_1_paste_message));
            doneButton.setVisibility(View.GONE);
        }

        Intent launchIntent = getIntent();
        // Without the extra the activity finishes, but onCreate still runs to the end, so the
        // views below are set up anyway.
        if (launchIntent != null && launchIntent.getStringExtra("editimagepath") != null) {
            String path = launchIntent.getStringExtra("editimagepath");
            bitmap = decodeSampledBitmap(path);
            editImagePath = path;
        } else {
            Toast.makeText(this, "No Cut Photo to Edit. Please select a Cut Photo.", Toast.LENGTH_LONG).show();
            finish();
        }

        // The default SeekBar maximum is already 100, so setting progress before setMax still
        // leaves the brush size at 50.
        sizeSeekBar.setProgress(50);
        sizeSeekBar.setMax(100);
        sizeSeekBar.setOnSeekBarChangeListener(new BrushSizeListener(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait!");
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Applying effect!");
        // Fills the effect menu from the CutPasteConstants icon and name arrays; this activity is
        // passed both as context and as the callback.
        EffectListPopulator.populateEffectList(this, (LinearLayout) findViewById(R.id.textureLayout), this, CutPasteConstants.effectIcons, CutPasteConstants.effectNames);
        if (com.dexati.adclient.AdClient.isAdReady(getApplication())) {
            com.dexati.adclient.AdClient.showAd();
        }
    }

    /**
     * Erase mode shows the brush tools, highlights only the erase icon, and turns zoom and effect
     * mode off.
     */
    public void onDeleteClick(View view) {
        findViewById(R.id.textureMenuLayout).setVisibility(View.GONE);
        toolsLayout.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.btn_erase_selected);
        deleteText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        drawable = getResources().getDrawable(R.drawable.btn_zoom_normal);
        zoomText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        Drawable effectDrawable = getResources().getDrawable(R.drawable.btn_effects_normal);
        effectText.setCompoundDrawablesWithIntrinsicBounds(null, effectDrawable, null, null);
        eraseView.setZoom(false);
        eraseView.setEffectMode(false);
    }

    protected void onDestroy() {
        // The view is released first, then the decoded bitmap is recycled and the field cleared.
        eraseView.release();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
        super.onDestroy();
    }

    public void onEffectClicked(View view) {
        // Prepares effect mode before it is switched on below; a new unmodified cut has no effects.
        if (eraseView.prepareEffectMode()) {
            mFlipEffect = false;
            mColorEffect = false;
        }
        findViewById(R.id.textureMenuLayout).setVisibility(View.VISIBLE);
        toolsLayout.setVisibility(View.INVISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.btn_erase_normal);
        deleteText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        drawable = getResources().getDrawable(R.drawable.btn_zoom_normal);
        zoomText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        Drawable effectDrawable = getResources().getDrawable(R.drawable.btn_effects_selected);
        effectText.setCompoundDrawablesWithIntrinsicBounds(null, effectDrawable, null, null);
        // Effect mode is turned on only after prepareEffectMode has run above.
        eraseView.setEffectMode(true);
        eraseView.setZoom(false);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK && com.dexati.adclient.AdClient.isAdReady(getApplication())) {
            com.dexati.adclient.AdClient.showAd();
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * In the undo, redo and size handlers, the tapped tool shows its normal drawable and the other
     * two show their selected drawable. Redo and undo also hide the size bar.
     */
    public void onRedoClick(View view) {
        redoImageView.setImageResource(R.drawable.btn_redo_normal);
        undoImageView.setImageResource(R.drawable.btn_undo_selected);
        sizeImageView.setImageResource(R.drawable.btn_brushsize_selected);
        sizeSeekBar.setVisibility(View.INVISIBLE);
        eraseView.setZoom(false);
        eraseView.redo();
    }

    public void onSizeClick(View view) {
        redoImageView.setImageResource(R.drawable.btn_redo_selected);
        sizeImageView.setImageResource(R.drawable.btn_brushsize_normal);
        undoImageView.setImageResource(R.drawable.btn_undo_selected);
        eraseView.setZoom(false);
        sizeSeekBar.setVisibility(View.VISIBLE);
    }

    public void onUndoClick(View view) {
        redoImageView.setImageResource(R.drawable.btn_redo_selected);
        undoImageView.setImageResource(R.drawable.btn_undo_normal);
        sizeImageView.setImageResource(R.drawable.btn_brushsize_selected);
        sizeSeekBar.setVisibility(View.INVISIBLE);
        eraseView.setZoom(false);
        eraseView.undo();
    }

    /**
     * Zoom mode hides both the effect menu and the brush tools, highlights only the zoom icon, and
     * turns effect mode off.
     */
    public void onZoomClick(View view) {
        findViewById(R.id.textureMenuLayout).setVisibility(View.GONE);
        toolsLayout.setVisibility(View.INVISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.btn_erase_normal);
        deleteText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        drawable = getResources().getDrawable(R.drawable.btn_zoom_selected);
        zoomText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        Drawable effectDrawable = getResources().getDrawable(R.drawable.btn_effects_normal);
        effectText.setCompoundDrawablesWithIntrinsicBounds(null, effectDrawable, null, null);
        eraseView.setZoom(true);
        eraseView.setEffectMode(false);
    }
}
