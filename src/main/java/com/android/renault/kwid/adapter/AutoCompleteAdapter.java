/*
 * Shows Version items in an auto-complete dropdown, where each row's text view shows the item's
 * version name. Rows are recycled through a holder stored as the view's tag.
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

public class AutoCompleteAdapter extends ArrayAdapter<Version> {

    /**
     * Fetched once in the constructor from the context's layout inflater service.
     */
    private LayoutInflater inflater;

    /**
     * Reassigned on every getView call; it only carries the current row between lines.
     */
    private AutoCompleteHolder holder;

    private Context context;

    public AutoCompleteAdapter(Context context, ArrayList<Version> items) {
        super(context, 0, items);
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The base class's list, which its filter narrows.
        return super.getCount();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when the filter narrows the list.
        return position;
    }

    public class AutoCompleteHolder {
        public TextView label;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            holder = new AutoCompleteHolder();
            view = inflater.inflate(R.layout.autocomplete_list_item, parent, false);
            holder.label = (TextView) view.findViewById(R.id.textView);

            // Kept on the view so a recycled row can skip findViewById.
            view.setTag(holder);
        } else {
            holder = (AutoCompleteHolder) view.getTag();
        }

        holder.label.setText(getItem(position).getVersionName());

        return view;
    }
}
