/*
 * Activity hosting the photo picker. It reads the launch extras, builds a
 * MultiImagePickerController over its layout views, and receives callbacks that update the
 * selection counter or return a single picked path. A banner ad follows the activity's pause,
 * resume and destroy, and an interstitial may show on opening or on back. Each resume refreshes
 * the controller, and the activity closes itself if the static finishRequested flag has been set
 * to -1.
 */
package net.zaltanix.waterfallframes.multiImagePicker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dexati.adclient.AdClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import it.sephiroth.android.library.widget.HListView;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.stickers.StickerConfig;

/**
 * Picker screen. A single pick returns the path as "original_image_path"; the done button returns
 * the whole selection as "arrayImage". Both use result code Activity.RESULT_OK.
 */
public class MultiSelection_GalleryActivity extends Activity {
    // Set to -1 elsewhere to close this picker on its next resume
    public static int finishRequested = 0;
    private MultiImagePickerController pickerController;
    private LinearLayout galleryLayout;
    private HListView photoList;
    private LinearLayout bottomLayout;
    private TextView hintView;
    private TextView counterView;
    private int maxCount;
    private boolean isFbCover;
    AdView adView = null;

    public void showSelectedCount(int count) {
        // The singular wording covers 0 and 1, so 0 gives "0 Photo is selected." and 2 gives "2
        // Photos are selected.".
        String message = count <= 1 ? count + " Photo is selected." : count + " Photos are selected.";
        this.counterView.setText(message);
    }

    /**
     * Called by the grid's tap handler in single-select mode; the activity closes right after the
     * result is set.
     */
    public void returnSelectedImage(String imagePath) {
        Intent intent = new Intent();
        intent.putExtra("original_image_path", imagePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onClickCloseHint(View view) {
        // INVISIBLE hides the hint but keeps its space, while single-select mode removes it with
        // GONE.
        this.hintView.setVisibility(View.INVISIBLE);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_collage_gallery);
        // Only a true isFbCover extra gives landscape; any other launch gets portrait.
        this.isFbCover = getIntent().getBooleanExtra("isFbCover", false);
        if (isFbCover) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The banner request needs an adView in this layout, since loadAd is called directly on
        // the lookup result.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        this.photoList = (HListView) findViewById(R.id.hListView1);
        this.galleryLayout = (LinearLayout) findViewById(R.id.layoutGalleryPhoto);
        this.bottomLayout = (LinearLayout) findViewById(R.id.scollBottom);
        this.hintView = (TextView) findViewById(R.id.textViewActivityStickerInfoSticker);
        this.counterView = (TextView) findViewById(R.id.textview_photo_counter);
        boolean isMultiSelect = getIntent().getBooleanExtra("multi_selection", false);
        boolean isFilmStripMode = getIntent().getBooleanExtra("isfilmstrip", false);
        // The limit defaults to 3 when the extra is absent. A limit of exactly 10 replaces the
        // hint with the film-strip limit text.
        this.maxCount = getIntent().getIntExtra("max", 3);
        if (this.maxCount == 10) {
            hintView.setText(getString(R.string.label_filmstrip_photo_selection_limit));
        }
        // The controller gets the views it drives plus the limit and mode flags. Multi-selection
        // is set right after construction, inside onCreate, so no tap can arrive first.
        this.pickerController = new MultiImagePickerController(this, this.galleryLayout, this.photoList, this.bottomLayout, this.maxCount, isFilmStripMode, this.isFbCover);
        pickerController.setMultiSelection(isMultiSelect);
        if (!isMultiSelect) {
            // In single-select mode the bottom strip and the hint take no space.
            findViewById(R.id.scollBottom).setVisibility(View.GONE);
            this.hintView.setVisibility(View.GONE);
        }
        // Clearing the flag here stops a -1 left by an earlier picker from closing this one at its
        // first resume.
        finishRequested = 0;
        // An interstitial is shown on opening only when one is ready.
        if (AdClient.isAdReady(getApplication())) {
            AdClient.showAd();
        }
    }

    public void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When an ad is ready, back shows it and finishes. Otherwise default back handling
        // applies.
        if (keyCode != KeyEvent.KEYCODE_BACK || !AdClient.isAdReady(getApplication())) {
            return super.onKeyDown(keyCode, event);
        }
        AdClient.showAd();
        finish();
        return true;
    }

    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    protected void onResume() {
        // Writes the shared StickerConfig request code on every resume, so it holds this value
        // whenever the picker is in front.
        StickerConfig.REQUEST_CODE = 111;
        // The refresh runs before the finish check, so it happens even when the activity is about
        // to close.
        pickerController.refresh();
        // finish does not return early, so the banner still resumes and super.onResume still runs.
        if (finishRequested == -1) {
            finish();
        }
        if (this.adView != null) {
            this.adView.resume();
        }
        super.onResume();
    }
}
