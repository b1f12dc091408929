/*
 * Shows the stickers of one category, named and located by the filename and jsonPath extras, in a
 * grid of toggleable cells. The list comes from the StickerConfig.selections cache if that name
 * was loaded before, or else is downloaded through StickerLoader with a SelectionLoaderListener
 * that caches it and calls showStickers. Done collects the checked stickers whose images can be
 * loaded and returns their URLs as StickerpathList. Orientation handling and ads mirror the
 * category screen.
 */
package net.zaltanix.waterfallframes.stickers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dexati.adclient.AdClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import net.zaltanix.waterfallframes.R;

public class StickerSelectionActivity extends Activity {
	
	// ---------------UI Controls------------------------------
	private GridView gridView;
	private SelectionAdapter adapter;
	private RelativeLayout layout;
	 private boolean isLandscape;
	/**
	 * Package-visible so SelectionLoaderListener can show it on no network.
	 */
	Toast toast;
	
	String filename;
	String jsonPath;
	/**
	 * Set either from the cache or by SelectionLoaderListener before showStickers runs.
	 */
	ArrayList stickers;
	StickerLoader loader;
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	@SuppressLint("ShowToast") private Toast createToast(){
		
		Toast toast = Toast.makeText(this, getString(R.string.check_ntwrk), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
		
	}
	private void loadSelection(String filename,String path) {

		// The first cached map holding this name wins; a miss downloads the list.
		if (StickerConfig.selections != null && StickerConfig.selections.size()>0) {
			boolean status = false;

			for (int i = 0; i < StickerConfig.selections.size(); i++) {
				HashMap<String, ArrayList> map = (HashMap<String, ArrayList>) StickerConfig.selections
						.get(i);
				if (map.containsKey(filename)) {
					
					this.stickers = map.get(filename);
					status = true;
					break;
				}
			}

			if (status) {
				showStickers();
			} else {
				fetchStickers(filename,path);
			}

		} else {
			fetchStickers(filename,path);
		}

	}
	
	/**
	 * A null or empty list hides the grid and finishes without setting a result, so the category
	 * screen sees no RESULT_OK and stays open.
	 */
	final void showStickers(){
		
		gridView.setVisibility(View.VISIBLE);
		if(stickers!=null && stickers.size()>0){
			
			adapter=new SelectionAdapter(this, this, stickers);
			gridView.setAdapter(adapter);
		}
		
		if(stickers==null || stickers.size()<=0){
			gridView.setVisibility(View.INVISIBLE);
			finish();
		}
	}
	private void fetchStickers(String filename,String path) {

		// The filename becomes the loader's type, so parseResponse treats this as a sticker list
		// and reports it back under the same name.
		loader.startDownload(this, new SelectionLoaderListener(this), filename,path);
	}
	
	/**
	 * Like the category screen's handler: shows a ready ad, then closes without a result.
	 */
	public void onBackPress(View v){

		if (AdClient.isAdReady(getApplication())) {
            AdClient.showAd();
        }
		finish();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	// google admob
	 AdView adView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_sticker_selection_list);
		 adView = (AdView) findViewById(R.id.adView);
	        AdRequest adRequest = new AdRequest.Builder()
	                .build();
	        adView.loadAd(adRequest);
		 layout = (RelativeLayout) findViewById(R.id.layout_sel_main);
		 Intent orientation = getIntent();
			if (orientation != null) {
				isLandscape = orientation.getBooleanExtra(
						StickerConfig.ORIENTATION_KEY, false);
				
				Log.e("StickerCategory", "Orientation:" + isLandscape);
				if (isLandscape) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					layout.setBackgroundResource(R.drawable.bg_landscape);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					layout.setBackgroundResource(R.drawable.bg_main);
				}

			}
		toast =createToast();
		 // Extras set by CategoryClickListener: the category name and its full sticker-list URL.
		 filename=getIntent().getStringExtra("filename");
		 jsonPath=getIntent().getStringExtra("jsonPath");
		 gridView=(GridView)findViewById(R.id.gridStickersCategory);
		 if (isLandscape) {
				gridView.setNumColumns(3);
			} else {
				gridView.setNumColumns(2);
			}
		 // The grid, image loader, options and loader must all be set before loadSelection,
		 // because a cache hit calls showStickers at once and the adapter reads imageLoader and
		 // displayOptions.
		 imageLoader = ImageLoader.getInstance();
		 displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading)
					.showImageOnFail(R.drawable.ic_loading).cacheOnDisk(true).build();
		 loader=new StickerLoader();
		 gridView.setOnItemClickListener(new SelectionClickListener(this));
		 loadSelection(filename,jsonPath);
		   if (AdClient.isAdReady(this.getApplication())) {
				AdClient.showAd();
			}
	}
	 @Override
	    protected void onDestroy() {
	        if (adView != null)
	            adView.destroy();
	        super.onDestroy();
	    }
	
	public void onDoneClick(View v){
		
		// Only stickers for which imageLoader.loadImageSync returns a bitmap (from the disk cache
		// the grid filled) are kept. For example, 3 selected with 1 returning a bitmap gives a
		// one-path list. Before the stickers are shown there is no adapter, so nothing is selected.
		ArrayList<StickerTag> array=adapter!=null?adapter.getSelectedStickers():new ArrayList<StickerTag>();
		ArrayList<String> paths=new ArrayList<String>();
		// With nothing checked the picker stays open and asks the user to select.
		if(array.size()>0){
			
			for(int i=0;i<array.size();i++){
				Bitmap bitmap=imageLoader.loadImageSync(array.get(i).getUrl());
				if(bitmap!=null){
					paths.add(array.get(i).getUrl());
				}
		
			}
			
			// No loadable sticker sends a null list, which the category screen answers with a
			// toast and closing.
			if(paths.size()<1){
				paths.clear();
				paths=null;
			}
			   if (AdClient.isAdReady(getApplication())) {
		            AdClient.showAd();
		        }
			// The result is set even when paths is null, still with RESULT_OK.
			Intent complete=new Intent();
			complete.putExtra("StickerpathList", paths);
			setResult(RESULT_OK, complete);
			finish();
		}else{
			
			Toast.makeText(this, "Please select Stickers",Toast.LENGTH_LONG).show();
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same Back handling as the category screen: a ready ad is shown and the screen closes;
        // otherwise default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (AdClient.isAdReady(this.getApplication())) {
                AdClient.showAd();
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null)
            adView.pause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }
}
