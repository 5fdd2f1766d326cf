/*
 * Shows city names from a database Cursor in a suggestion list. newView inflates a row and caches
 * its TextView in a TitleHolder stored as the view's tag. bindView reads that tag back and writes
 * the current row's city_name column into it. CursorAdapter moves the cursor to the row before
 * calling bindView, so bindView only reads the current position.
 */
package com.android.renault.kwid.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.renault.kwid.R;

public class CityCursorAdapter extends CursorAdapter {

    private Context context;
    private Cursor cursor;
    private LayoutInflater inflater;
    private TitleHolder holder;

    public CityCursorAdapter(Context context, Cursor cursor) {
        // Passing false turns off auto-requery, so content changes do not make the adapter re-run
        // the query by itself.
        super(context, cursor, false);
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cursor = cursor;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.autocomplete_list_item, parent, false);
        holder = new TitleHolder();
        holder.title = (TextView) view.findViewById(R.id.textView);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder field is overwritten on every newView and bindView, so it only refers to the
        // last row touched. Only the view's own tag ties a holder to its row.
        holder = (TitleHolder) view.getTag();
        // The column index is looked up by name on every bind, so the cursor must contain a column
        // named city_name.
        String cityName = cursor.getString(cursor.getColumnIndex("city_name"));
        holder.title.setText(cityName);
    }
}
