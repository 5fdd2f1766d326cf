/*
 * Shows a row of color swatches, each loading its image URL with Glide, and marks one as selected
 * by showing its container. A tap on a swatch stores that position, then on the main thread
 * rebinds every row and reports the position to the context, which must implement
 * ColorSelectListener. updateItems refills the same list from VersionColor data.
 */
package com.android.renault.kwid.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.renault.kwid.listener.ColorSelectListener;
import com.android.renault.kwid.model.ColorModel;
import com.android.renault.kwid.model.VersionColor;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renault.kwid.R;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.CircleViewHolder> {


    static class CircleViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public RelativeLayout container;

        public CircleViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageButton);
            container = (RelativeLayout) view.findViewById(R.id.hbhk);

        }

    }

    private Context context;

    /**
     * Holds the caller's list itself, not a copy, so updateItems clears and refills that same list
     * in place.
     */
    private List<ColorModel> circles;

    /**
     * Starts at 0, so the first swatch shows as selected before any tap; updateItems leaves it
     * unchanged.
     */
    private int selectedPosition = 0;

    public CircleAdapter(Context context, List<ColorModel> items) {
        this.context = context;
        this.circles = items;
    }

    @Override
    public CircleViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.circle, parent, false);
        return new CircleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CircleViewHolder holder, final int position) {
        String url = circles.get(position).getColorImageUrl();

        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.image);

        // The listener keeps the position this row was bound with; the full rebind after each
        // selection sets it again.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPosition(position);
            }
        });

        // For example, after tapping position 2 only row 2 keeps its container visible, and
        // INVISIBLE keeps the space of the others in the layout.
        if (position == selectedPosition) {
            holder.container.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.image);

        } else {
            holder.container.setVisibility(View.INVISIBLE);

            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.image);

        }
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    public void updateItems(List<VersionColor> colors) {
        if (circles != null) {
            circles.clear();
        } else {
            circles = new ArrayList<>();
        }
        for (VersionColor versionColor : colors) {
            ColorModel colorModel = new ColorModel();
            colorModel.setColorImageUrl(versionColor.getImage());
            colorModel.setColorsValue(versionColor.getName());
            colorModel.setColorCode(versionColor.getColorCode());
            circles.add(colorModel);
        }
        // A full refresh, since the whole list is replaced.
        notifyDataSetChanged();
    }

    void selectPosition(int position) {
        selectedPosition = position;
        // Posted to the main looper so the rebind and the callback run on the UI thread after the
        // click handler returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
                ((ColorSelectListener) context).onColorSelected(selectedPosition);
            }
        });
    }
}
