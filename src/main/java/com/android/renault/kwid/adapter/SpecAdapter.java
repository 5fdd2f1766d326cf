/*
 * Shows one card per specification category, with the category name as title and a table of
 * key/value rows built by hand into a LinearLayout. Values "1" and "0" show as a tick string and a
 * dash, and others show as given. The row count is the category count.
 */
package com.android.renault.kwid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.renault.kwid.model.SpecificationModel;
import com.android.renault.kwid.utills.Logger;
import com.renault.kwid.R;

public class SpecAdapter extends RecyclerView.Adapter<SpecAdapter.SpecViewHolder> {

    private Context context;

    private SpecificationModel.SpecificationCategory specGroups;


    static class SpecViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public LinearLayout table;

        public SpecViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.category);
            table = (LinearLayout) view.findViewById(R.id.tableLayout);
        }
    }

    public SpecAdapter(Context context, SpecificationModel.SpecificationCategory groups) {
        this.context = context;
        this.specGroups = groups;
    }

    @Override
    public SpecViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.spec_layout_list_item, parent, false);
        return new SpecViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpecViewHolder holder, final int position) {
        holder.title.setText(specGroups.getCategories().get(position).getCategoryName());
        // Logs the category's specification count at error level on every bind.
        Logger.error("KWID", "specifications size for position " + position +": "+specGroups.getCategories().get(position).getSpecifications().size());
        // Recycled holders still carry the previous category's rows, so these are cleared before
        // new ones are added.
        holder.table.removeAllViews();
        for (int index =0 ; index < specGroups.getCategories().get(position).getSpecifications().size(); index++){
            SpecificationModel.Specification specification = specGroups.getCategories().get(position).getSpecifications().get(index);
            // Inflated without a parent, so addView gives the row the table's default layout
            // params.
            View view = LayoutInflater.from(context).inflate(R.layout.table_row_layout, null, false);
            TextView key = (TextView) view.findViewById(R.id.key);
            TextView value = (TextView) view.findViewById(R.id.value);
            key.setText(specification.getKey());
            // For example, "1" shows R.string.tick, "0" shows "-", and "998 cc" shows as is;
            // equals is called on the literal, so a null value falls to the last branch.
            if ("1".equals(specification.getValue())){
                value.setText(R.string.tick);
            } else if ("0".equals(specification.getValue())){
                value.setText("-");
            } else {
                value.setText(specification.getValue());
            }
            holder.table.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return specGroups.getCategories().size();
    }

}
