/*
 * Backs a spinner of plain strings with the same two-layout pattern as the other spinner adapters.
 * getView inflates the closed-state row and getDropDownView the list row, each filling
 * android.R.id.text1 from getLabel. Layouts are inflated with the Activity's own inflater, and the
 * list given to the constructor is used directly.
 */
package com.android.renault.kwid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renault.kwid.R;

import java.util.ArrayList;
import java.util.List;

public class StringSpinnerAdapter extends BaseAdapter {
    /**
     * The empty list set here is replaced in the constructor, so it only holds until then.
     */
    private List<String> items = new ArrayList<String>();
    Activity activity;

    public StringSpinnerAdapter(Activity activity,ArrayList<String> items){
        this.activity = activity;
        this.items = items;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getLabel, this does not check the range, so an out-of-range position throws.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it carries the "DROPDOWN" tag. A view made by getView
        // has the other layout and is replaced by a fresh inflation.
        if (convertView == null
                || !convertView.getTag().toString().equals("DROPDOWN")) {
            convertView = activity.getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
            convertView.setTag("DROPDOWN");
        }
        TextView textView = (TextView) convertView
                .findViewById(android.R.id.text1);
        textView.setText(getLabel(position));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Same reuse rule for the closed-state row, keyed on "NON_DROPDOWN".
        if (convertView == null
                || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
            convertView = activity.getLayoutInflater().inflate(R.layout.spinner_item_actionbar,parent, false);
            convertView.setTag("NON_DROPDOWN");
        }
        TextView textView = (TextView) convertView
                .findViewById(android.R.id.text1);
        textView.setText(getLabel(position));

        return convertView;
    }

    /**
     * Positions outside 0..size-1 give "" instead of an exception.
     */
    private String getLabel(int position) {
        return (position >= 0 && position < items.size()) ? items.get(
                position) : "";
    }
}
