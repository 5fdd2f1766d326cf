/*
 * Lists drawer entries, each with a name and an accent-tinted icon, and reports taps to an
 * optional IndexCallback. The selected row, and a highlighted one, get a color from resources as
 * background, while others get Color.TRANSPARENT. setSelectedPosition moves the selection by
 * rebinding just the old and new rows.
 */
package com.android.renault.kwid.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.renault.kwid.model.NamedDrawable;
import com.android.renault.kwid.utills.IndexCallback;
import com.renault.kwid.R;

import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {

    private List<NamedDrawable> items;

    /**
     * -1 matches no row, so by default only selectedPosition affects the background.
     */
    private int highlightedPosition = -1;

    private IndexCallback listener;

    /**
     * Defaults to 0, so the first row counts as selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    public static class DrawerViewHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public ImageView icon;

        public DrawerViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.item_name);
            icon = (ImageView) view.findViewById(R.id.imageView);
        }
    }

    public DrawerAdapter(List<NamedDrawable> items) {
        this.items = items;
    }

    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }

    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_row, parent,
                false);
        final DrawerViewHolder h = new DrawerViewHolder(view);
        // Set once per holder; getAdapterPosition gives the row's position at tap time rather than
        // at creation.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before setListener is called are dropped.
                if (listener != null) {
                    listener.onIndexChanged(h.getAdapterPosition());
                }
            }
        });
        return h;
    }

    @Override
    public void onBindViewHolder(DrawerViewHolder holder, final int position) {
        holder.label.setText(items.get(position).getName());
        holder.icon.setImageDrawable(items.get(position).getDrawable());
        // MULTIPLY blends the accent color with the icon's own pixels.
        holder.icon.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(),
                R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        if (selectedPosition == position || highlightedPosition == position) {
            holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R
                    .color.transparent));
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setSelectedPosition(int position) {
        int previousPosition = selectedPosition;
        selectedPosition = position;
        // The previously and the newly selected rows are rebound.
        notifyItemChanged(previousPosition);
        // If position equals the previous one, the same row is simply rebound twice.
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return items != null ? items.size() : 0;
    }

}
