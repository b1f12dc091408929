/*
 * Feeds the sticker picker grid: each cell loads a sticker image by URL and carries a toggle
 * button whose checked state lives in checkedStates, keyed by position, rather than in the
 * recycled view. One shared SelectionCheckListener records toggles there, and getSelectedStickers
 * reads them back in position order.
 */
package net.zaltanix.waterfallframes.stickers;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import java.util.ArrayList;

import net.zaltanix.waterfallframes.R;

public class SelectionAdapter extends BaseAdapter {

	Context context;
	ArrayList items;

	LayoutInflater inflater;

	final StickerSelectionActivity activity;
	
	/**
	 * Positions never toggled read as false.
	 */
	SparseBooleanArray checkedStates;

	public SelectionAdapter(StickerSelectionActivity activity, Context context,
			ArrayList array) {

		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		checkedStates=new SparseBooleanArray();
		this.items = new ArrayList();
		this.items = array;
	}

	/**
	 * E.g. with four items and positions 0 and 2 checked, returns those two StickerTags in that
	 * order.
	 */
	public ArrayList getSelectedStickers(){
		
		ArrayList array=new ArrayList();
		
		for(int i=0;i<items.size();i++){
			
			if(checkedStates.get(i)){
				array.add(items.get(i));
			}
		}
		return array;
		
	}
	
	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {

		if (view == null)
			view = inflater.inflate(R.layout.sticker_row_multiphoto_item, null);

		ToggleButton button=(ToggleButton)view.findViewById(R.id.toggleButton1);
		ImageView imgView = (ImageView) view.findViewById(R.id.imageView1);
		activity.imageLoader.displayImage(
				((StickerTag) items.get(pos)).getUrl(), imgView,
				activity.displayOptions, new SelectionImageCallback(this));
		
		// The tag must be updated before setChecked: a recycled button still has the listener
		// attached, so setChecked fires it and it writes into whatever position the tag holds.
		button.setTag(pos);
		button.setChecked(checkedStates.get(pos));
		button.setOnCheckedChangeListener(checkListener);
		return view;
	}
	
	CompoundButton.OnCheckedChangeListener checkListener=new SelectionCheckListener(this);
}
