/*
 * Backs a spinner of Version entries and shows each version's name. getView inflates the
 * closed-state row and getDropDownView the list row, both filling android.R.id.text1 through
 * getLabel. The list is given to ArrayAdapter and also kept in items, and getCount, getItem and
 * getEntry read items directly.
 */
package com.android.renault.kwid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.renault.kwid.model.Version;
import com.renault.kwid.R;

import java.util.ArrayList;

public class LocationSpinnerAdapter extends ArrayAdapter {
	private ArrayList<Version > items;
	private LayoutInflater inflater;
	private Context context ;

	/**
	 * Returns the Version at the position through getEntry, reading the items field rather than
	 * ArrayAdapter's own storage.
	 */
	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}


	public LocationSpinnerAdapter(Context context, ArrayList<Version> items){
		// Unlike the City spinner adapter, the list is also handed to the base class here.
		super(context,0,items);
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Version getEntry(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled view only when it is tagged "NON_DROPDOWN". A view made by
		// getDropDownView has another layout, so a new view is inflated and tagged instead.
		if (convertView == null
				|| !convertView.getTag().toString().equals("NON_DROPDOWN")) {
			convertView = inflater.inflate(R.layout.spinner_item_actionbar,
					parent, false);
			convertView.setTag("NON_DROPDOWN");
		}
		TextView textView = (TextView) convertView
				.findViewById(android.R.id.text1);
		textView.setText(getLabel(position));

		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null
				|| !convertView.getTag().toString().equals("DROPDOWN")) {
			// The list row uses its own layout and the "DROPDOWN" tag, so the two kinds of row are
			// never mixed up on reuse.
			convertView = inflater.inflate(R.layout.spinner_item, parent, false);
			convertView.setTag("DROPDOWN");
		}
		TextView textView = (TextView) convertView
				.findViewById(android.R.id.text1);
		textView.setText(getLabel(position));
		return convertView;
	}

	/**
	 * Out-of-range positions, such as -1 or size, give an empty label instead of an exception.
	 */
	private String getLabel(int position) {
		return (position >= 0 && position < items.size()) ? items.get(
				position).getVersionName() : "";
	}
}
