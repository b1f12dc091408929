/*
 * Runs one CutPasteView in cut or paste mode, chosen by the "paste_photo" extra. LoadBitmapTask
 * loads the base photo in both modes, and LoadStickerFilesTask loads the saved cuts when pasting.
 * In cut mode a closed lasso reaches onCut, which starts ProcessImageTask with a progress dialog
 * and a result dialog. performCut does the pixel work and returnResult hands the saved path to the
 * caller. In paste mode stickers, text images and cuts become overlay items; tapping one opens a
 * removal dialog, and SaveFrameTask and saveBitmap export the picture.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.flickr.PhotoLicenseActivity;
import net.zaltanix.waterfallframes.frame.FrameTemplates;
import net.zaltanix.waterfallframes.helpview.CutListener;
import net.zaltanix.waterfallframes.sprite.TouchPoint;
import net.zaltanix.waterfallframes.textoverimageview.OnItemActionListener;
import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

/**
 * Cut and paste editor. Started with "paste_photo" it pastes saved cuts (and stickers and text)
 * onto a frame ("frameindex") or a photo ("url") and saves the result to the gallery. Otherwise
 * it cuts: the user draws a lasso round part of the photo "url", and the part is saved as a
 * transparent PNG in the cut folder.
 */
public class StickerActivity extends Activity implements CutListener, OnItemActionListener {
    CutPasteView drawingView;
    /**
     * The same view as drawingView; the code uses both names.
     */
    CutPasteView stickerView;
    /**
     * The item the open removal dialog is about; it is set in onItemAction.
     */
    Object pendingChange;
    /**
     * The preview cut that performCut makes with save false.
     */
    Bitmap cutBitmap;
    /**
     * While true, onCut ignores new lassos.
     */
    boolean resultDialogShown;
    /**
     * 1 while cutting, 0 while pasting.
     */
    int cutMode;
    String cutImagePath;
    boolean frameMode;
    ProgressDialog saveProgressDialog;
    int selectedTextureResId;
    View stickerPanel;
    boolean stickerPanelShown;
    private LinearLayout stickerList;
    private String license;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_paste_cp);
        drawingView = (CutPasteView) findViewById(R.id.drawingView);
        stickerView = drawingView;
        stickerPanel = findViewById(R.id.stickerPanel);
        stickerList = (LinearLayout) findViewById(R.id.stickerList);
        Intent intent = getIntent();
        license = intent.getStringExtra("license");
        // The license link is shown only when the caller passed a "license" extra.
        findViewById(R.id.licenseView).setVisibility(license == null ? View.GONE : View.VISIBLE);
        String url = intent.getStringExtra("url");
        // -1 when the extra is absent, meaning no frame.
        int frameIndex = intent.getIntExtra("frameindex", -1);
        // A true "paste_photo" gives 0; false or absent gives 1.
        cutMode = intent.getBooleanExtra("paste_photo", false) ? 0 : 1;
        drawingView.setCutMode(cutMode != 0);
        if (cutMode != 0) {
            drawingView.setOnActionListener(this);
            // Cutting hides the paste controls, and only the lasso listener is set.
            findViewById(R.id.pasteBar).setVisibility(View.GONE);
            stickerPanel.setVisibility(View.GONE);
        } else {
            drawingView.setOnItemActionListener(this);
            findViewById(R.id.btnSticker).setOnTouchListener(new StickerCategoryOpenListener(this));
            findViewById(R.id.btnText).setOnTouchListener(new TextArtOpenListener(this));
            if (frameIndex >= 0) {
                frameMode = true;
                // In paste mode a frame index replaces the "url" extra with that frame's address;
                // an index outside the array throws.
                url = FrameTemplates.frameUrls[frameIndex];
            }
            new LoadStickerFilesTask(this).execute();
        }
        new LoadBitmapTask(this).execute(url);
    }

    /**
     * Frames and other image-loader URIs come through the image loader; a plain path is decoded
     * from the file.
     */
    Bitmap getBitmap(String url) {
        // Any string with a scheme separator, such as an http address, goes through the loader's
        // synchronous call, which blocks until the image is loaded.
        if (url.contains("://")) {
            return ImageLoader.getInstance().loadImageSync(url);
        }
        // A plain file path is decoded by BitmapUtils, sampled to the screen's metrics.
        return BitmapUtils.decodeSampledFile(url, getResources().getDisplayMetrics());
    }

    /**
     * Cuts the lasso's part of the photo into a bitmap that is transparent outside the loop. As a
     * preview (save false) it becomes cutBitmap; otherwise it is written as a PNG into the cut
     * folder. An area under 10 px either way on the photo is refused with a message.
     */
    static void performCut(StickerActivity activity, RectF rect, Path path, boolean save) throws IOException {
        Bitmap photo = activity.stickerView.getBitmap();
        Matrix toPhoto = new Matrix();
        // Maps view coordinates inside destRect to photo pixels. E.g. with destRect (0, 250, 1000,
        // 750) and a 2000 x 1000 photo, the view point (500, 500) becomes (1000, 500).
        toPhoto.setRectToRect(new RectF(activity.stickerView.getImageRect()), new RectF(0, 0, photo.getWidth(), photo.getHeight()),
                Matrix.ScaleToFit.FILL);
        RectF area = new RectF(rect);
        toPhoto.mapRect(area);
        Rect box = new Rect();
        // roundOut widens the area to whole pixels, so the edge of the loop is not cut off.
        area.roundOut(box);
        // intersect tests for overlap and also trims box to the photo. A lasso wholly off the
        // photo, or a trimmed box under 10 px either way, shows the message and produces nothing.
        if (!box.intersect(0, 0, photo.getWidth(), photo.getHeight()) || box.width() < 10 || box.height() < 10) {
            // Toasts go through runOnUiThread, so the method works from a worker thread too.
            activity.runOnUiThread(new SmallAreaToast(activity));
            return;
        }
        Path photoPath = new Path(path);
        photoPath.transform(toPhoto);
        // The box's corner becomes the origin of the cut bitmap.
        photoPath.offset(-box.left, -box.top);
        Bitmap cut = Bitmap.createBitmap(box.width(), box.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cut);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The filled path is drawn as a mask; SRC_IN then keeps photo pixels only where the mask
        // has alpha, and the anti-aliased edges give partial alpha.
        canvas.drawPath(photoPath, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(photo, -box.left, -box.top, paint);
        // The preview is kept in cutBitmap and is neither written nor recycled.
        if (!save) {
            activity.cutBitmap = cut;
            return;
        }
        File dir = new File(CutPasteConstants.cutDirectory);
        dir.mkdirs();
        // The file is named after the current time in milliseconds.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        // If opening the file fails, IOException reaches the caller before anything is recorded;
        // the stream is closed whatever compress does.
        try {
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            StreamUtils.closeQuietly(out);
        }
        cut.recycle();
        // Recorded only after writing; a preview leaves it unchanged.
        activity.cutImagePath = file.getAbsolutePath();
        activity.runOnUiThread(new CopySuccessToast(activity));
    }

    /**
     * Hands the cut's path back to the caller; edit tells whether the user asked to edit it.
     */
    static void returnResult(StickerActivity activity, String path, boolean edit) {
        Intent data = new Intent();
        data.putExtra("path", path);
        data.putExtra("edit", edit);
        // Only sets the result; the activity is not finished here.
        activity.setResult(RESULT_OK, data);
    }

    @Override
    public void onCut(RectF bounds, Path path, List points) {
        // Lassos are ignored in paste mode and while a result dialog is shown.
        if (cutMode == 0 || resultDialogShown) {
            return;
        }
        Dialog resultDialog = new Dialog(this);
        resultDialog.setContentView(R.layout.dialog_cut_result_cp);
        resultDialog.setCancelable(false);
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("processing...");
        progressDialog.setCancelable(false);
        // The result, done, cancel and edit image views of the dialog are handed to
        // ProcessImageTask together with the lasso's bounds and path.
        new ProcessImageTask(this, bounds, path, progressDialog, resultDialog, (ImageView) resultDialog.findViewById(R.id.imageViewCutResult),
                (ImageView) resultDialog.findViewById(R.id.imageViewCutDone), (ImageView) resultDialog.findViewById(R.id.imageViewCutCancel),
                (ImageView) resultDialog.findViewById(R.id.imageViewCutEdit)).execute(new String[0]);
    }

    /**
     * The saved cuts, newest first, as a strip of thumbnails; a tap pastes one.
     */
    void showFiles(ArrayList files) {
        stickerList.removeAllViews();
        // 80 dp square thumbnails, e.g. 240 px at density 3.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        for (Object o : files) {
            // Each entry must be a TimestampedFile, or the cast throws.
            String path = ((TimestampedFile) o).getPath();
            ImageView thumb = new ImageView(this);
            thumb.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            // Each thumbnail is decoded on the calling thread, one file at a time.
            thumb.setImageBitmap(BitmapLoader.decodeSampledBitmap(new File(path), size, size));
            // The tag carries the path for the click listener.
            thumb.setTag(path);
            thumb.setOnClickListener(new TextOverlayClickListener(this));
            stickerList.addView(thumb);
        }
        // Filling the strip also opens the panel and sets its flag.
        stickerPanel.setVisibility(View.VISIBLE);
        stickerPanelShown = true;
    }

    public void onCutsClick(View v) {
        // The flag and the panel are flipped together so they stay in step.
        stickerPanelShown = !stickerPanelShown;
        stickerPanel.setVisibility(stickerPanelShown ? View.VISIBLE : View.GONE);
    }

    public void onSaveClick(View v) {
        new SaveFrameTask(this).execute(new Void[0]);
    }

    public void onLicenseClick(View v) {
        Intent intent = new Intent(this, PhotoLicenseActivity.class);
        intent.putExtra("license", license);
        startActivity(intent);
    }

    /**
     * A tap on a pasted item asks whether to remove it.
     */
    @Override
    public void onItemAction(Object item, TouchPoint point) {
        // A tap on empty space gives null and opens no dialog.
        if (item == null) {
            return;
        }
        pendingChange = item;
        View view = getLayoutInflater().inflate(R.layout.dialog_confirm_cp, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.buttonConfirmYes).setOnClickListener(new ConfirmClickListener(this, dialog));
        view.findViewById(R.id.buttonConfirmNo).setOnClickListener(new DismissDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Pastes a bitmap centred on the photo at up to half the view's size.
     */
    private void pasteBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // A bitmap is never scaled up and takes at most half the view either way. E.g. a 400 x 200
        // bitmap in a 1000 x 1000 view keeps scale 1, while a 2000 x 1000 one gets 0.25 and shows
        // at 500 x 250.
        float scale = Math.min(1f, Math.min(drawingView.getWidth() / 2f / bitmap.getWidth(), drawingView.getHeight() / 2f / bitmap.getHeight()));
        float halfW = bitmap.getWidth() * scale / 2, halfH = bitmap.getHeight() * scale / 2;
        // Centring on the view also centres on the photo, because destRect is centred.
        float cx = drawingView.getWidth() / 2f, cy = drawingView.getHeight() / 2f;
        drawingView.addOverlay(new TextOverlayItem(bitmap, getResources()));
        // addOverlay must come first, because placeOverlay positions the last item in the list.
        drawingView.placeOverlay(this, new RectF(cx - halfW, cy - halfH, cx + halfW, cy + halfH));
        drawingView.invalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data change nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1001) {
            // Request 1001 returns sticker addresses; each one is pasted when its own load
            // completes, and a sticker that fails to load is not pasted.
            ArrayList<String> stickers = data.getStringArrayListExtra("StickerpathList");
            if (stickers != null) {
                for (String url : stickers) {
                    ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            pasteBitmap(loadedImage);
                        }
                    });
                }
            }
        } else if (requestCode == 1100 && data.getStringExtra("textimgurl") != null) {
            // Request 1100 returns a text image path, loaded synchronously at up to the view's
            // size; pasteBitmap ignores a null bitmap.
            pasteBitmap(new BitmapLoader(this, drawingView.getWidth(), drawingView.getHeight()).loadBitmap(data.getStringExtra("textimgurl"), true));
        }
    }

    /**
     * Writes the picture as a creation, image_path followed by "yyyyMMddHHmmss.png", where View
     * Creations lists it, and adds it to the gallery.
     */
    boolean saveBitmap(Bitmap bitmap) {
        // File's string form has no trailing separator, so image_path must supply the separators
        // around the folder name.
        File file = new File(Environment.getExternalStorageDirectory() + getString(R.string.image_path) + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png");
        // Creates any missing folders; if that fails, the error shows when the stream is opened.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            // The media scanner adds the file to the gallery; the media store refuses a file path in an insert.
            MediaScannerConnection.scanFile(this, new String[] {file.getPath()}, new String[] {"image/png"}, null);
            // true means the file was written and flushed; the scan runs on its own with no
            // callback.
            return true;
        } catch (Exception e) {
            // Any failure while writing gives false.
            return false;
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with an ad ready shows the ad and finishes the activity; otherwise back is handled
        // as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && com.dexati.adclient.AdClient.isAdReady(getApplication())) {
            com.dexati.adclient.AdClient.showAd();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
