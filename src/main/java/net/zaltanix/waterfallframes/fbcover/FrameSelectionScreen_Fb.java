/*
 * Lets the user page through frame templates, showing previews of the neighbouring frames with
 * wrap-around at both ends, and then hands on the chosen page index. In paste mode the index goes
 * to StickerActivity; otherwise it is returned to the caller as an OK result. The static
 * FrameTemplates.urlCache list is refilled from shortFrameUrls in onCreate and cleared in
 * onDestroy, and finishWithFrame reads it by pager index, so pages, urlCache and shortFrameUrls
 * must share one order. onPause and onResume rebuild the adapter and restore the page, and an ad
 * is shown at start, on next, on previous and on back when one is ready.
 */
package net.zaltanix.waterfallframes.fbcover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.frame.FramePagerAdapter;
import net.zaltanix.waterfallframes.frame.FrameTemplates;
import net.zaltanix.waterfallframes.cutpaste.util.utils.StickerActivity;
import net.zaltanix.waterfallframes.lwp.WallpaperMainActivity;

public class FrameSelectionScreen_Fb extends Activity {

    private TextView titleView;
    ViewPager viewPager;
    FramePagerAdapter adapter;
    /**
     * Built once in onCreate and reused by every setupAdapter call.
     */
    private List frameList;
    int lastIndex, frameIndex, lastScrollState;
    boolean needsRefresh, pageScrolled;
    private ImageView nextImage, prevImage;
    private ImageLoader imageLoader;
    private boolean isCollage;
    private boolean isFbCover;

    /**
     * Read from the paste_photo extra; when true, finishWithFrame starts StickerActivity instead
     * of returning a result.
     */
    private boolean pastePhoto = false;


    /**
     * Builds the pager adapter and refreshes the preview images
     */
    private void setupAdapter() {
        // A fresh adapter is made on each call from the same frameList; onResume relies on this to
        // rebuild the pages.
        adapter = new FramePagerAdapter(this, frameList);
        adapter.refresh();
        viewPager.setAdapter(adapter);


        updatePreviews();

    }

    /**
     * If there's a network connection or not
     * @return boolean indicating if we have a network connection
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // first.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Loads the previews of the previous and next frames
     */
    public void updatePreviews() {
        // Both previews wrap: with five URLs, page 0 shows URL 4 as previous and URL 1 as next,
        // and page 4 shows URL 3 and URL 0.
        if (viewPager.getCurrentItem() == 0) {
            String url = FrameTemplates.shortFrameUrls[FrameTemplates.shortFrameUrls.length - 1];
            imageLoader.displayImage(url, prevImage);
            Log.e("Stage", "One");
        } else {
            String url = FrameTemplates.shortFrameUrls[viewPager.getCurrentItem() - 1];
            imageLoader.displayImage(url, prevImage);
            Log.e("Stage", "two");
        }

        // On the last page the previous preview is loaded again from the second-to-last URL and
        // the next one wraps to URL 0; this needs at least two URLs.
        if (viewPager.getCurrentItem() >= (FrameTemplates.shortFrameUrls.length - 1)) {
            nextImage.setImageResource(0);
            String url = FrameTemplates.shortFrameUrls[FrameTemplates.shortFrameUrls.length - 2];
            String nextUrl = FrameTemplates.shortFrameUrls[0];
            imageLoader.displayImage(url, prevImage);
            imageLoader.displayImage(nextUrl, nextImage);
            Log.e("Stage", "three");
        } else {
            Log.e("FrameSelection", "index" + viewPager.getCurrentItem());
            String url = FrameTemplates.shortFrameUrls[viewPager.getCurrentItem() + 1];
            imageLoader.displayImage(url, nextImage);
            Log.e("Stage", "four");

        }


    }

    /**
     * Finish the activity and pass the frame index String.
     */
    public void finishWithFrame() {
        frameIndex = viewPager.getCurrentItem();

        if (ImageLoader.getInstance().getDiskCache().get(FrameTemplates.urlCache.get(viewPager.getCurrentItem())).exists() || FrameTemplates.urlCache.get(viewPager.getCurrentItem()).contains("drawable://") || FrameTemplates.urlCache.get(viewPager.getCurrentItem()).contains("http://")) {
            // In paste mode this activity is not finished, so it stays under StickerActivity.
            if(pastePhoto == true){
                Intent revealAct = new Intent(FrameSelectionScreen_Fb.this, StickerActivity.class);
                revealAct.putExtra("paste_photo", true);
                revealAct.putExtra("frameindex", frameIndex);
                startActivity(revealAct);

            } else {

                Intent result = new Intent();
                result.putExtra("frameindex", frameIndex);
                result.putExtra("isCollage", isCollage);
                // isFbCover is always sent as true, whatever extra this screen received.
                result.putExtra("isFbCover", true);
                setResult(Activity.RESULT_OK, result);
                this.finish();
            }
        } else {
            if (isNetworkAvailable()) {

                if(pastePhoto == true){
                    Intent revealAct = new Intent(FrameSelectionScreen_Fb.this, StickerActivity.class);
                    revealAct.putExtra("paste_photo", true);
                    revealAct.putExtra("frameindex", frameIndex);
                    startActivity(revealAct);

                } else {

                    Intent result = new Intent();
                    result.putExtra("frameindex", frameIndex);
                    result.putExtra("isCollage", isCollage);
                    result.putExtra("isFbCover", true);
                    setResult(Activity.RESULT_OK, result);
                    this.finish();
                }
            }else {
                // No result is set and the activity stays open, so the user can pick again.
                Toast.makeText(this, "Please check internet connection and try again", Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void onClickAddWallpaper(View view) {
        Intent intent = new Intent(this, WallpaperMainActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_selection_fb);

        titleView = (TextView) findViewById(R.id.frame_title);
        titleView.setText(getResources().getString(R.string.frame_selection_Fb_Cover_screen_title));

        // Setting up image loading component
        imageLoader = ImageLoader.getInstance();

        Intent i = getIntent();
        pastePhoto = i.getBooleanExtra("paste_photo", false);
        isCollage = i.getBooleanExtra("isCollage", false);
        isFbCover = i.getBooleanExtra("isFbCover", false);

        viewPager = (ViewPager) findViewById(R.id.pager);
        nextImage = (ImageView) findViewById(R.id.imgView_nextImage);
        prevImage = (ImageView) findViewById(R.id.imgView_prevImage);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        viewPager.setOnTouchListener(new TouchListener(this));
        viewPager.setOnClickListener(new ClickListener(this));
        // Clearing before addAll keeps urlCache index i equal to shortFrameUrls index i, which
        // finishWithFrame depends on.
        FrameTemplates.urlCache.clear();
        Collections.addAll(FrameTemplates.urlCache, FrameTemplates.shortFrameUrls);

        // Must be built before setupAdapter, which passes it to the adapter.
        frameList = FrameTemplates.buildFrameList(this, 1);
        setupAdapter();


        //Show the interstitial ad
        if(com.dexati.adclient.AdClient.isAdReady(getApplication())){
            com.dexati.adclient.AdClient.showAd();
        }

    }

    @Override
    protected void onDestroy() {
        if (FrameTemplates.urlCache.size() > 0) {
            FrameTemplates.urlCache.clear();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue;
        // With an ad ready, back shows it, finishes and consumes the key; otherwise the default
        // key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && com.dexati.adclient.AdClient.isAdReady(getApplication())) {
            //Invoke back ad
            com.dexati.adclient.AdClient.showAd();

            finish();
            returnValue = true;
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }

        return returnValue;
    }


    public void onNext(View view) {
        // From the last page, next wraps to page 0.
        if (viewPager.getCurrentItem() == (viewPager.getAdapter().getCount() - 1)) {
            viewPager.setCurrentItem(0);

        } else {
            viewPager.setCurrentItem(this.viewPager.getCurrentItem() + 1);

        }

        if(com.dexati.adclient.AdClient.isAdReady(getApplication())){
            com.dexati.adclient.AdClient.showAd();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the adapter for a rebuild on the next onResume, which goes back to this page.
        needsRefresh = true;
        // Saved so onResume can reopen the same page.
        frameIndex = viewPager.getCurrentItem();
    }

    public void onPrevious(View view) {
        if (viewPager.getCurrentItem() == 0) {
            viewPager.setCurrentItem(viewPager.getAdapter().getCount());

        } else {
            viewPager.setCurrentItem(this.viewPager.getCurrentItem() - 1);

        }

        if(com.dexati.adclient.AdClient.isAdReady(getApplication())){
            com.dexati.adclient.AdClient.showAd();
        }

    }

    /**
     * Rebuilds the adapter and restores the selected frame after the activity was paused
     */
    @Override
    protected void onResume() {
        // frameIndex holds the page shown when the screen was paused.
        if (needsRefresh) {
            needsRefresh = false;
            setupAdapter();

            // Set after setupAdapter, since the page is restored on the newly installed adapter.
            this.viewPager.setCurrentItem(frameIndex);

        }

        super.onResume();
    }

}
