/*
 * Entry screen of the cut-and-paste feature, routing taps to the gallery picker, frame selection,
 * the saved-cut editor, and the help and settings screens. Cutting goes through launchGallery,
 * whose result returns to onActivityResult under request code 200. The chosen path is then
 * forwarded to CutActivity together with the flags onCut set. The paste, advanced and view actions
 * first check whether a folder holds files, and otherwise open Start with an extra naming the
 * action. The screen also hosts a native ad sized from the screen's dp dimensions, which follows
 * the activity's pause, resume and destroy.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;

import net.zaltanix.waterfallframes.FrameSelectionScreen;
import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery.GalleryActivity;
import net.zaltanix.waterfallframes.cutpastenew.CutActivity;
import net.zaltanix.waterfallframes.lwp.HelpActivity;

public class CutPasteFrames extends Activity {
    /**
     * Mode flags set by onCut or onPaste just before launching; onActivityResult forwards isCut
     * and isCollage to CutActivity.
     */
    private boolean isCut = false;
    /**
     * Blocks repeated paste taps: onPaste clears it on the first tap and onResume sets it again,
     * so only one paste launch can start per visit to this screen.
     */
    private boolean canPaste = true;
    private String title;
    private boolean isCutSelected;
    Uri imageUri = null;
    String selectedPath;
    /**
     * Optional "license" extra from the gallery result, forwarded unchanged to CutActivity; it
     * stays null when the result lacks it.
     */
    private String licence;
    private boolean isCollage;
    private NativeExpressAdView adView;

    public void launchPasteFrames() {
        Intent intent = new Intent(this, FrameSelectionScreen.class);
        intent.putExtra("paste_photo", true);
        startActivity(intent);
    }

    public void launchGallery() {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("isCutSelected", isCutSelected);
        intent.putExtra("cutpastescreen", true);
        // Request code 200 must match the case handled in onActivityResult, or the picked image is
        // ignored.
        startActivityForResult(intent, 200);
    }

    /**
     * Only RESULT_OK is handled. The licence is cleared first so that one pick never forwards
     * the licence of an earlier pick.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        this.licence = null;
        try {
            if (resultCode == RESULT_OK) {
                Log.e("Result", "Ok");
                switch (requestCode) {
                    case 200:
                        if (intent != null) {
                            // The gallery's "path" extra becomes the "url" extra of CutActivity.
                            this.selectedPath = intent.getStringExtra("path");
                            if (intent.getStringExtra("license") != null) {
                                this.licence = intent.getStringExtra("license");
                                Log.e("license", this.licence + "");
                            }
                            Log.e("GalleryImagePath", this.selectedPath);
                            Intent intent2 = new Intent();
                            intent2.setClass(this, CutActivity.class);
                            intent2.putExtra("url", this.selectedPath);
                            intent2.putExtra("iscut", this.isCut);
                            intent2.putExtra("license", this.licence);
                            intent2.putExtra("iscollage", this.isCollage);
                            startActivity(intent2);
                            break;
                        }
                        // Reached only when the result carries no data.
                        setResult(RESULT_CANCELED);
                        break;
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Opens the editor gallery only when the cut directory exists and lists at least one file.
     * listFiles returns null for a missing directory, hence the null check. Otherwise Start opens
     * with "isTrim".
     */
    public void onAdvanced(View view) {
        File file = new File(CutPasteConstants.cutDirectory);
        File[] files = file.listFiles();
        if (file.exists() && files != null && files.length > 0) {
            Intent intent = new Intent();
            intent.setClass(this, EditGalleryActivity.class);
            startActivity(intent);
            return;
        }

        {
            Intent intent2 = new Intent(this, Start.class);
            intent2.putExtra("isTrim", true);
            startActivity(intent2);
            return;
        }
    }

    public void onClickHelp(View view) {
        startActivity(new Intent(this, HelpActivity.class));
    }

    public void onClickHelpOpen(View view) {
        startActivity(new Intent(this, HelpScreenActivity.class));
    }

    public void onClickSetting(View view) {
        startActivity(new Intent(this, SettingScreen.class));
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_cp);
        if (com.dexati.adclient.AdClient.isAdReady(getApplication())) {
            com.dexati.adclient.AdClient.showAd();
        }

        int screenHeight;
        int screenWidth;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Pixels divided by density give dp. For example, 1080x1920 px at density 3.0 gives
        // 360x640 dp, so the ad below is 359 wide and 319 tall.
        screenHeight = (int) (displayMetrics.heightPixels / displayMetrics.density);
        screenWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
        Log.v("KM", "DP Width of screen = " + screenWidth + ", Height =" + screenHeight);
        adView = new NativeExpressAdView(this);
        adView.setAdSize(new AdSize(screenWidth - 1, (screenHeight / 2) - 1));
        // With the 360x640 dp example, 360 > 280 and 320 > 250, so the first ad unit is chosen;
        // smaller screens get the second.
        if (screenWidth > 280 && screenHeight / 2 > 250) {
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        } else {
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }

        AdRequest.Builder builder = new AdRequest.Builder();
        ((LinearLayout) findViewById(R.id.adViewBottomCP)).addView(adView);
        adView.loadAd(builder.build());

    }

    public void onCut(View view) {
        this.isCut = true;
        this.isCollage = false;
        this.isCutSelected = true;
        this.title = getString(R.string.cut_title);
        launchGallery();
    }

    public void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Back shows the AdClient ad and closes this screen when an ad is ready; any other key, or
     * back with no ad ready, gets the default handling.
     */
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
     * canPaste is cleared before the folder check, so taps are blocked on both branches until
     * onResume runs.
     */
    public void onPaste(View view) {
        if (this.canPaste) {
            this.canPaste = false;
            File file = new File(CutPasteConstants.cutDirectory);
            File[] files = file.listFiles();
            // Paste frames open only when at least one saved cut exists; otherwise Start opens
            // with "isPaste".
            if (file.exists() && files != null && files.length > 0) {
                this.isCut = false;
                this.isCollage = false;
                this.isCutSelected = false;
                this.title = getString(R.string.paste_title);
                launchPasteFrames();
                return;
            }

            {
                Intent intent = new Intent(this, Start.class);
                intent.putExtra("isPaste", true);
                startActivity(intent);
            	return;
            }
        }
    }

    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    public void onResume() {
        // Re-enables onPaste each time the screen returns to the foreground.
        canPaste = true;
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    public void onViewCreations(View view) {
        // The path is external storage plus the image_path string, with its last six characters
        // removed below.
        String path = Environment.getExternalStorageDirectory().toString() + getString(R.string.image_path);
        // strip the last six characters of the configured image path
        path = path.substring(0, path.length() - 6);
        File file = new File(path);
        // The folder's file list is read only for a non-empty trimmed path; with files, the image
        // list opens, otherwise Start opens.
        if (path.length() > 0) {
            File[] files = file.listFiles();
            if (file.exists() && files != null && files.length > 0) {
                startActivity(new Intent(this, ImageListActivity.class));
                return;
            }

            {
                startActivity(new Intent(this, Start.class));
            }
        }
    }
}
