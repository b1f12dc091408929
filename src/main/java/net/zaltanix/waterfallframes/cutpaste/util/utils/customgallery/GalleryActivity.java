/*
 * Full-screen photo picker screen. Boolean intent extras choose the orientation and the title
 * text. GalleryController receives the photo layout, this activity as PathListener, and the
 * landscape flag. A banner ad follows the activity lifecycle, and an interstitial is shown on
 * start and on back when one is ready. When a path is chosen, the activity finishes with RESULT_OK
 * and the path in the "path" extra.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dexati.adclient.AdClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import net.zaltanix.waterfallframes.R;

public class GalleryActivity extends Activity implements PathListener {
    private GalleryController controller;
    private LinearLayout photoLayout;
    private TextView titleView;
    /**
     * These flags come only from intent extras read in onCreate; any extra that is missing counts
     * as false.
     */
    private boolean landscape,collage,editLandscape,editScreen,shape,designer,cutPaste,blend;
    /**
     * This is static, so every instance shares it, and each onCreate resets it to zero.
     */
    public static int count = 0;
    AdView adView = null;

    /**
     * The branches are checked in a fixed order, so the first true flag wins. For example, if both
     * cutPaste and shape are set, the cut-paste title is shown. If none of these flags is set, the
     * title from the layout stays.
     */
    private void updateTitle() {
        if (editLandscape) {
            // In edit mode, collage only changes which embed title is shown.
            if (collage)
                titleView.setText(getResources().getString(R.string.title_embed_collage_pic_select));
            else
                titleView.setText(getResources().getString(R.string.title_embed_pic_select));
        } else if (editScreen) {
            if (collage)
                titleView.setText(getResources().getString(R.string.title_embed_collage_pic_select));
            else
                titleView.setText(getResources().getString(R.string.title_embed_pic_select));

        }else if (cutPaste) {
            titleView.setText(getResources().getString(R.string.title_cutpaste_pic_select));
        }else if (designer) {
            titleView.setText(getResources().getString(R.string.title_designer_pic_select));
        }else if (shape) {
            titleView.setText(getResources().getString(R.string.title_shape_pic_select));
        }else if (blend) {
            titleView.setText(getResources().getString(R.string.title_blend_pic_select));
        }

    }

    @Override
    public void onPathSelected(String path) {
        Log.e("Gallery","Rached");
        Intent returnIntent = new Intent();
        returnIntent.putExtra("path", path);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        landscape = getIntent().getBooleanExtra("isLandscape", false);
        collage = getIntent().getBooleanExtra("isCollage", false);
        editLandscape = getIntent().getBooleanExtra("editlandscapeScreen", false);
        editScreen = getIntent().getBooleanExtra("editScreen", false);
        cutPaste = getIntent().getBooleanExtra("cutpastescreen", false);
        designer = getIntent().getBooleanExtra("designerscreen", false);
        shape = getIntent().getBooleanExtra("shapeSCreen", false);
        blend = getIntent().getBooleanExtra("blendScreen", false);
        // The requested orientation follows only the landscape flag; every other mode gets
        // portrait.
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.gallery_cp);
        // The layout must contain an AdView with this id, or loadAd throws NullPointerException.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // titleView has to be found before updateTitle runs, because updateTitle writes to it.
        titleView = (TextView) findViewById(R.id.textViewGalleryTitle);
        updateTitle();

        photoLayout = (LinearLayout) findViewById(R.id.layoutGalleryPhoto);
        // This activity is passed both as the Context and as the PathListener, so photo picks come
        // back through onPathSelected.
        controller = new GalleryController(this, photoLayout, this, landscape);
        count = 0;
        // An interstitial is shown on entry only if the ad client reports it is ready; otherwise
        // nothing is shown.
        if (AdClient.isAdReady(getApplication())) {
            AdClient.showAd();
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy, together with the pause and resume calls
        // below.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res;
        // Back key shows an ad, when one is ready, before leaving
        if ((keyCode == KeyEvent.KEYCODE_BACK) && AdClient.isAdReady(getApplication())) {
            AdClient.showAd();
            finish();
            res = true;
        }
        else
            res = super.onKeyDown(keyCode, event);
        return res;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
