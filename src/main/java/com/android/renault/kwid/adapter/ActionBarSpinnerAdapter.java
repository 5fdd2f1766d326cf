/*
 * Backs a spinner of City entries and shows each city's name in two forms: getView inflates the
 * compact closed-state row and getDropDownView inflates the list row. Both fill android.R.id.text1
 * through getLabel. The list is kept in its own field and is not handed to ArrayAdapter, so
 * getCount, getItem and getEntry all read it directly. Changes the caller makes to that list are
 * seen the next time the spinner asks for a count or a row.
 */
package com.android.renault.kwid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.renault.kwid.model.City;
import com.renault.kwid.R;

import java.util.ArrayList;

public class ActionBarSpinnerAdapter extends ArrayAdapter {
	private ArrayList<City> entries;
	private LayoutInflater inflater;

	/**
	 * Returns the City itself rather than ArrayAdapter's stored item, because the base class was
	 * given no list and holds nothing.
	 */
	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public City getEntry(int position) {
		return entries.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it carries the "NON_DROPDOWN" tag. A view tagged
		// "DROPDOWN" by getDropDownView has the other layout, so a fresh view is inflated and
		// tagged instead.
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
			convertView = inflater.inflate(R.layout.spinner_item, parent, false);
			convertView.setTag("DROPDOWN");
		}
		TextView textView = (TextView) convertView
				.findViewById(android.R.id.text1);
		textView.setText(getLabel(position));
		return convertView;
	}

	/**
	 * An index outside 0..size-1 gives an empty label instead of an exception; for a list of 3,
	 * position 3 or -1 shows "".
	 */
	private String getLabel(int position) {
		return (position >= 0 && position < entries.size()) ? entries.get(
				position).getCityName() : "";
	}

	/**
	 * Passes the context and resource 0 to the base class; both views inflate their own layouts.
	 */
	protected ActionBarSpinnerAdapter(Context context, ArrayList<City> entries) {
		super(context, 0);
		this.entries = entries;
		this.inflater = LayoutInflater.from(context);
	}
}
