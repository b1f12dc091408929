/*
 * Shows the frame templates in a pager with previews of the frames on either side, and opens an
 * editor for the chosen frame. Three intent flags read in onCreate decide which screen
 * startEditing opens and which extras it sends. onCreate fills the shared static
 * FrameTemplates.urlCache, which startEditing reads by pager position and onDestroy empties.
 * Pausing records the page so that onResume can rebuild the pager there. A banner ad follows the
 * activity lifecycle, and AdClient ads are shown on paging and on back when one is ready.
 */
package net.zaltanix.waterfallframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dexati.adclient.AdClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

import net.zaltanix.waterfallframes.frame.FrameInfo;
import net.zaltanix.waterfallframes.frame.FramePagerAdapter;
import net.zaltanix.waterfallframes.frame.FrameTemplates;
import net.zaltanix.waterfallframes.cutpaste.util.utils.StickerActivity;
import net.zaltanix.waterfallframes.flickr.FlickrActivity;
import net.zaltanix.waterfallframes.lwp.WallpaperMainActivity;

public class FrameSelectionScreen extends Activity {
    ViewPager pager;
    FramePagerAdapter frameAdapter;
    private ImageView prevImage, nextImage;
    private ImageLoader imageLoader;
    private List<FrameInfo> frames;
    int lastScrollState;
    private boolean isCollage;
    private boolean isPasteMode = false;
    private boolean isBlendPhoto;

    boolean pageScrolled;
    boolean wasPaused;
    AdView adView = null;
    int savedPosition;
    /**
     * Page index shared by startEditing, which sends it as the frameindex extra, and by the pause
     * and resume pair, which restores the pager to it.
     */
    int currentFrameIndex;
    /**
     * Builds a fresh adapter over frames on every call, so frames must be set first. onCreate
     * calls it once, and onResume calls it again after a pause. It ends by loading the previews
     * for the current page.
     */
    private void initPager() {

        frameAdapter = new FramePagerAdapter(this, frames);
        frameAdapter.refresh();
        pager.setAdapter(frameAdapter);

        loadNeighbourImages();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, and the null check turns that
     * into false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Fills the previous and next preview images from FrameTemplates.frameUrls around the pager's
     * page, wrapping at both ends. With 20 urls, page 0 previews 19 and 1, page 5 previews 4 and
     * 6, and page 19 previews 18 and 0.
     */
    public void loadNeighbourImages() {

        // the previous preview wraps around to the last frame
        if(pager.getCurrentItem() == 0) {

            String frameUrl = FrameTemplates.frameUrls[FrameTemplates.frameUrls.length-1];
            imageLoader.displayImage(frameUrl,prevImage);

        } else {
            String frameUrl = FrameTemplates.frameUrls[pager.getCurrentItem() - 1];
            imageLoader.displayImage(frameUrl,prevImage);
        }

        // On the last page or beyond, the next preview wraps to the first url. The next image is
        // cleared before the wrapped load, and the previous image is loaded from the
        // second-to-last url.
        if(pager.getCurrentItem() >= FrameTemplates.frameUrls.length - 1) {
            nextImage.setImageResource(0);

            String frameUrl0 = FrameTemplates.frameUrls[0];

            String frameUrl = FrameTemplates.frameUrls[FrameTemplates.frameUrls.length-2];

            imageLoader.displayImage(frameUrl,prevImage);

            imageLoader.displayImage(frameUrl0,nextImage);

        } else {
            String frameUrl = FrameTemplates.frameUrls[pager.getCurrentItem() + 1];
            imageLoader.displayImage(frameUrl,nextImage);

        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_selection);


        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        this.imageLoader = ImageLoader.getInstance();

        // Each flag is false when its extra is absent. startEditing checks isPasteMode before
        // isBlendPhoto, so paste mode wins if both are set.
        Intent intent = getIntent();
        isPasteMode = intent.getBooleanExtra("paste_photo", false);

        isCollage = intent.getBooleanExtra("isCollage", false);
        isBlendPhoto = intent.getBooleanExtra("blend_photo", false);
        pager = (ViewPager) findViewById(R.id.pager);
        nextImage = (ImageView) findViewById(R.id.imgView_nextImage);
        prevImage = (ImageView) findViewById(R.id.imgView_prevImage);


        pager.setOnPageChangeListener(new PageChangeListener(this));
        pager.setOnTouchListener(new FrameTouchListener(this));
        pager.setOnClickListener(new FrameClickListener(this));

        // startEditing looks urls up by pager position, so this cache must keep frameUrls order.
        // It is emptied first, as another screen may have left its own list in it.
        FrameTemplates.urlCache.clear();
        Collections.addAll(FrameTemplates.urlCache, FrameTemplates.frameUrls);

        frames = FrameTemplates.buildFrameList(FrameSelectionScreen.this, 1);
        initPager();
        // The ad is shown only when AdClient reports one ready; onNext, onPrevious and back use
        // the same guard.
        if ( AdClient.isAdReady(this.getApplication())) {
            AdClient.showAd();
        }
    }

    public void startEditing() {
        currentFrameIndex = pager.getCurrentItem();
        if(ImageLoader.getInstance().getDiskCache().get(FrameTemplates.urlCache.get(currentFrameIndex))
                .exists() || FrameTemplates.urlCache.get(currentFrameIndex).contains("drawable://") ||
                (FrameTemplates.urlCache.get(currentFrameIndex).contains("http://")&& (isNetworkAvailable()))) {
            Intent in;
            // Paste mode sends paste_photo and frameindex, blend mode sends only frameindex, and
            // the default editors get frameindex and isCollage.
            if(isPasteMode) {
                in = new Intent(FrameSelectionScreen.this,
                        StickerActivity.class);
                in.putExtra("paste_photo", true);
                in.putExtra("frameindex", currentFrameIndex);
                startActivity(in);
            } else if(isBlendPhoto) {
                in = new Intent(FrameSelectionScreen.this,
                        net.zaltanix.waterfallframes.smartblend.StickerActivity.class);
                in.putExtra("frameindex", currentFrameIndex);
                startActivity(in);
            } else {
                // frames 10 to 12 open in the portrait editor
                if(currentFrameIndex == 10 || currentFrameIndex == 11 || currentFrameIndex == 12) {
                    in = new Intent(FrameSelectionScreen.this,
                            EditScreen.class);
                } else {
                    in = new Intent(FrameSelectionScreen.this,
                            EditLandscapeScreen.class);
                }
                in.putExtra("frameindex", currentFrameIndex);
                in.putExtra("isCollage", isCollage);
                startActivity(in);
            }
        } else {
            Toast.makeText(FrameSelectionScreen.this, "Please check internet connection and try again", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickAddWallpaper(View view){
        startActivity(new Intent(FrameSelectionScreen.this, WallpaperMainActivity.class));
    }

    /**
     * Forwards the three mode flags to the search screen. The paste flag travels under the key
     * isForPaste, not under the paste_photo key that this screen reads.
     */
    public void onClickSearch(View view) {
        Intent intent = new Intent(this, FlickrActivity.class);
        intent.putExtra("isCollage", isCollage);
        intent.putExtra("isForPaste", isPasteMode);
        intent.putExtra("blend_photo", isBlendPhoto);
        startActivity(intent);
    }

    /**
     * Steps forward one page and wraps from the last page back to 0. With 20 pages, page 19 goes
     * to 0.
     */
    public void onNext(View view) {
        if(pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
            pager.setCurrentItem(0);
        } else {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
        if ( AdClient.isAdReady(this.getApplication())) {
            AdClient.showAd();
        }
    }
    /**
     * From page 0 it asks for index getCount(). ViewPager clamps an index past the end to the last
     * page, so page 0 wraps to the last page; otherwise it steps back one page.
     */
    public void onPrevious(View view) {
        if(pager.getCurrentItem() == 0) {
            pager.setCurrentItem(pager.getAdapter().getCount());
        } else {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
        if ( AdClient.isAdReady(this.getApplication())) {
            AdClient.showAd();
        }
    }

    /**
     * Releases the banner and empties the static url cache that onCreate filled. The size check
     * only skips clearing a list that is already empty.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if(FrameTemplates.urlCache.size() > 0) {
            FrameTemplates.urlCache.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
        // Tells the next onResume to rebuild the pager at the page shown now.
        wasPaused = true;
        currentFrameIndex = pager.getCurrentItem();
    }

    @Override
    protected void onResume() {
        // Skipped on the first resume because onCreate already built the pager. The pager
        // returns to the page shown when the screen paused.
        if (wasPaused) {
            wasPaused = false;
            initPager();
            pager.setCurrentItem(currentFrameIndex);
        }
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed here, calling AdClient.showAd() and finish(), only when an ad is ready.
        // Otherwise the default back handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && AdClient.isAdReady(this.getApplication())) {

            AdClient.showAd();

            finish();

            handled = true;
        }
        return handled || super.onKeyDown(keyCode, event);
    }

}
