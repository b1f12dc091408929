/*
 * Feeds the category grid: each cell shows a category's name and an icon that the owning
 * activity's shared image loader fetches from base plus icon. The adapter reads the activity's
 * imageLoader and displayOptions, so setupGrid must create those before attaching it.
 */
package net.zaltanix.waterfallframes.stickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.zaltanix.waterfallframes.R;

public class CategoryAdapter extends BaseAdapter {

	Context context;
	ArrayList items;

	LayoutInflater inflater;

	final StickerCategoryActivity activity;

	public CategoryAdapter(StickerCategoryActivity activity, Context context,
			ArrayList array) {

		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = new ArrayList();
		this.items = array;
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
	public View getView(int pos, View row, ViewGroup parent) {

		// A recycled row is reused as is; its label and image are overwritten below for the new
		// position.
		if (row == null)
			row = inflater.inflate(R.layout.sticker_row_category_item, null);

		ImageView imgView = (ImageView) row.findViewById(R.id.imageView1);
		TextView label = (TextView) row.findViewById(R.id.textview_category_name);
		label.setVisibility(View.VISIBLE);
		// Concatenating with an empty string turns a null name into the text null instead of
		// throwing.
		label.setText(""+((StickerCategoryItem)items.get(pos)).name);
		// The icon URL is base joined to icon, e.g. base x/ and icon y.png give x/y.png.
		activity.imageLoader.displayImage(((StickerCategoryItem)items.get(pos)).getBase()+((StickerCategoryItem)items.get(pos)).getIcon(),
				imgView,
				activity.displayOptions,
				new CategoryImageCallback(this));
		return row;
	}
}
