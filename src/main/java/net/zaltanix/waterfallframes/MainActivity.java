/*
 * Home screen that sets up AdClient and a native ad sized to the display, and launches the feature
 * screens from button handlers. Photo frames open FrameSelectionScreen with isCollage false or
 * true, or with blend_photo set, and that screen reads these flags to pick its editor. The shape
 * collage and cover screens get their own boolean extras. The native ad view is paused, resumed
 * and destroyed along with the activity.
 */
package net.zaltanix.waterfallframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.dexati.adclient.AdClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import net.zaltanix.waterfallframes.cutpaste.util.utils.CutPasteFrames;
import net.zaltanix.waterfallframes.designerframe.FrameSelectionForDesignerFrame;
import net.zaltanix.waterfallframes.fbcover.FacebookCoverActivity;
import net.zaltanix.waterfallframes.lwp.WallpaperMainActivity;
import net.zaltanix.waterfallframes.shapecollagescreen.FrameSelectionForShapeCollageScreen;

public class MainActivity extends Activity {
    private NativeExpressAdView nativeAdView;

    public void onClickBlendPhotos(View view) {
        openBlendPhotos();
    }
    /**
     * blend_photo makes FrameSelectionScreen send the chosen frame to the smart-blend sticker
     * screen.
     */
    public void openBlendPhotos() {
        Intent intent = new Intent(MainActivity.this, FrameSelectionScreen.class);
        intent.putExtra("blend_photo", true);
        startActivity(intent);
    }

    public void onClickDesignerFrame(View view) {
        startActivity(new Intent(MainActivity.this, FrameSelectionForDesignerFrame.class));
    }

    public void onClickShapeCollage(View view) {
        Intent intent = new Intent(this, FrameSelectionForShapeCollageScreen.class);
        intent.putExtra("isCollage", false);
        intent.putExtra("isShapeCollage", true);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // AdClient is initialised here with the application. FrameSelectionScreen and
        // LandscapeFrameSaveTask later ask it isAdReady before they show an ad.
        AdClient.init(this.getApplication());

        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Pixels divided by density give dp, truncated by the int cast. A 1080 by 1920 pixel
        // display at density 3.0 gives 360 by 640 dp, and so an ad of 359 by 319 dp.
        int dpHeight = (int) (displayMetrics.heightPixels / displayMetrics.density);
        int dpWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);

        Log.v("KM", "DP Width of screen = " + dpWidth + ", Height =" + dpHeight);
        nativeAdView = new NativeExpressAdView(this);
        nativeAdView.setAdSize(new AdSize(dpWidth - 1, (dpHeight/2)-1));

        // In the example above, 360 > 280 and 320 > 250, so the first branch is taken.
        if(dpWidth > 280 && (dpHeight/2) > 250) {
            nativeAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        } else {
            nativeAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        }

        AdRequest.Builder builder = new AdRequest.Builder();

        LinearLayout layout = (LinearLayout)findViewById(R.id.adViewBottom);

        layout.addView(nativeAdView);

        nativeAdView.loadAd(builder.build());

    }

    @Override
    public void onDestroy() {
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Opens the cover screen in non-collage mode with isFbCover set.
     */
    public void onFbCover(View view) {
        Intent intent = new Intent(this, FacebookCoverActivity.class);
        intent.putExtra("isCollage", false);
        intent.putExtra("isFbCover", true);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        if (nativeAdView != null) {
            nativeAdView.pause();
        }
        super.onPause();
    }

    /**
     * Opens the same screen as onPhotoFramesCollage; only the isCollage flag differs.
     */
    public void onPhotoFrames(View view) {
        Intent intent = new Intent(this, FrameSelectionScreen.class);
        intent.putExtra("isCollage", false);
        startActivity(intent);
    }

    public void onPhotoFramesCollage(View view) {
        Intent intent = new Intent(this, FrameSelectionScreen.class);
        intent.putExtra("isCollage", true);
        startActivity(intent);
    }

    @Override
    public void onResume() {

        super.onResume();
        if (nativeAdView != null) {
            nativeAdView.resume();
        }
    }

    public void onWallpaper(View view) {
        startActivity(new Intent().setClass(this, WallpaperMainActivity.class));
    }

    public void openCutPhoto(View view) {
        startActivity(new Intent(this, CutPasteFrames.class));
    }
}
