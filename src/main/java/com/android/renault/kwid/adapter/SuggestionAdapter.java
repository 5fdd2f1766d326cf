/*
 * Supplies dealership suggestions to an auto-complete list and shows each dealer's name in a
 * single TextView row. The list is given to ArrayAdapter and also kept in suggestions, which
 * getCount, getItemId and getView read directly. getView caches the row's TextView in a
 * SuggestionViewHolder stored as the view's tag, so recycled rows skip findViewById.
 */
package com.android.renault.kwid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.renault.kwid.model.DealershipResponse;
import com.renault.kwid.R;

import java.util.ArrayList;

public class SuggestionAdapter extends ArrayAdapter<DealershipResponse.Dealership> {

    private Context context;
    private ArrayList<DealershipResponse.Dealership> suggestions;
    private LayoutInflater inflater;
    /**
     * Overwritten on every getView call; only the tag on each view ties a holder to that row.
     */
    private SuggestionViewHolder holder;

    public SuggestionAdapter(Context context, ArrayList<DealershipResponse.Dealership> dealershipEntries) {
        super(context, 0, dealershipEntries);
        this.context = context;
        this.suggestions = dealershipEntries;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class SuggestionViewHolder {
        public TextView text;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the dealer id passed through Long.valueOf, so a selected suggestion's id
        // identifies its dealer.
        return Long.valueOf(suggestions.get(position).getDealerId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets a holder and a tag. A recycled row's holder is read back from its tag, so
        // every view passed back here must have been made by this method.
        if (convertView == null) {
            holder = new SuggestionViewHolder();
            convertView = inflater.inflate(R.layout.autocomplete_list_item, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (SuggestionViewHolder) convertView.getTag();
        }
        holder.text.setText(suggestions.get(position).getDealerName());
        return convertView;
    }



}
