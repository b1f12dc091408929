/*
 * Spinner adapter for AddTextDialog's font face and font size lists. The closed spinner and its
 * drop-down rows are both inflated from R.layout.spinner_row and show each entry trimmed. The two
 * constructors differ only in the type of their last argument. Each keeps the same list it hands
 * to ArrayAdapter, so positions in items match the spinner's positions.
 */
package net.zaltanix.waterfallframes.sprite;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.zaltanix.waterfallframes.R;

public class FontSpinnerAdapter extends ArrayAdapter {
	LayoutInflater inflater;

	public FontSpinnerAdapter(final AddTextDialog owner, final Context context, final int textViewResourceId, final ArrayList objects,
	final boolean fontface, final HashMap fontTypeface) {
		super(context, textViewResourceId, objects);
		this.owner = owner;
		// The context must be an Activity; any other context throws ClassCastException here.
		this.activity = (Activity) context;
		this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = objects;
	}

	public FontSpinnerAdapter(final AddTextDialog owner, final Context context, final int textViewResourceId, final ArrayList objects,
	final boolean fontface, final String[] fontTypeface) {
		super(context, textViewResourceId, objects);
		this.owner = owner;
		this.activity = (Activity) context;
		this.items = objects;
		this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getSpinnerView(final int position, final View convertView, final ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		final View row = this.inflater.inflate(R.layout.spinner_row, parent, false);
		// Entries must be Strings; trimming changes only the shown text, and the spinner's
		// selected item keeps any spaces.
		final String val = (String) this.items.get(position);
		((TextView) row.findViewById(R.id.textViewFont)).setText(val.trim());
		return row;
	}

	public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
		return this.getSpinnerView(position, convertView, parent);
	}

	public View getView(final int position, final View convertView, final ViewGroup parent) {
		return this.getSpinnerView(position, convertView, parent);
	}

	final AddTextDialog owner;
	private Activity activity;
	private ArrayList items;
}
