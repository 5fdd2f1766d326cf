/*
 * RecyclerView adapter for a row of color swatches with a single selection. Each bound swatch is
 * filled through Color.parseColor on its code and shows the selection indicator only at
 * selectedPosition, which starts at 0. A tap goes through selectItem, which moves the selection,
 * rebinds every row and forwards the tap to the hosting Context as an OnItemClickListener.
 */
package com.android.renault.kwid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.renault.kwid.model.ColorCodeModel;
import com.android.renault.kwid.receiver.OnItemClickListener;
import com.renault.kwid.R;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    private Context context;
    private List<ColorCodeModel> colors;
    /**
     * Index of the highlighted swatch; with 0 as the start value, the first swatch is highlighted
     * before any tap.
     */
    private int selectedPosition = 0;

    public ColorAdapter(Context context, List<ColorCodeModel> colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public ColorAdapter.ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.rectangle, viewGroup, false);
        return new ColorAdapter.ColorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder colorViewHolder, final int position) {
        // Color.parseColor throws IllegalArgumentException for a code it cannot read, such as one
        // missing the leading #.
        colorViewHolder.swatch.setBackgroundColor(Color.parseColor(colors.get(position).getColorsCode()));
        colorViewHolder.swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(v, position);
            }
        });

        if (position == selectedPosition) {
            colorViewHolder.selectionIndicator.setVisibility(View.VISIBLE);
        } else {
            colorViewHolder.selectionIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    void selectItem(final View view, final int position) {
        selectedPosition = position;
        // The work is posted to the main looper, so the full rebind and the callback run after the
        // current click dispatch finishes. The Context passed to the constructor must implement
        // OnItemClickListener, or the cast throws ClassCastException.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                notifyDataSetChanged();
                ((OnItemClickListener) context).onItemClick(view, position);
            }
        });
    }

    static class ColorViewHolder extends RecyclerView.ViewHolder {

        public ImageView swatch;
        public RelativeLayout selectionIndicator;

        public ColorViewHolder(View itemView) {
            super(itemView);
            swatch = (ImageView) itemView.findViewById(R.id.imageButton);
            selectionIndicator = (RelativeLayout) itemView.findViewById(R.id.hbhk);
        }
    }
}
