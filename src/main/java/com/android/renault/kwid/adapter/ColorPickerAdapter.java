/*
 * Shows a list of color swatches loaded by URL with Glide and tracks one selected swatch.
 * onBindViewHolder paints the container of the selected position with the selected color and every
 * other container with the normal one. A click on a swatch image calls setSelectedPosition, which
 * posts a full refresh and then a callback to the Context, which is cast to ColorSelectListener.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renault.kwid.R;

import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {
    private Context context;
    private List<ColorModel> colors;
    /**
     * Starts at 0, so the first swatch is highlighted before any click, and no callback fires for
     * it until it is clicked.
     */
    private int selectedPosition = 0;

    public ColorPickerAdapter(Context context,List<ColorModel> colors) {
        this.context=context;
        this.colors=colors;
    }

    static class ColorViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public RelativeLayout container;

        public ColorViewHolder(View itemView) {
            super(itemView);
            image=(ImageView) itemView.findViewById(R.id.imageButton);
            container=(RelativeLayout) itemView.findViewById(R.id.hbhk);
        }
    }

    @Override
    public ColorViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View rootView= LayoutInflater.from(context).inflate(R.layout.color_item,parent,false);
        return new ColorViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final ColorViewHolder holder, final int position) {

        // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, so
        // rebinding a swatch does not fetch it again.
        Glide.with(context)
                .load(colors.get(position).getColorImageUrl())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image);

        // The listener captures the position given at bind time. Each rebind replaces it with a
        // listener for the new position.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
            }
        });

        // Both branches set a background, so a recycled holder never keeps the highlight of the
        // row it showed before.
        if (position==selectedPosition){
            holder.container.setBackgroundResource(R.color.color_item_selected);
        } else {
            holder.container.setBackgroundResource(R.color.color_item_normal);
        }

    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    /**
     * Stores the new index at once but posts the refresh to the main looper. notifyDataSetChanged
     * rebinds every row, so the old highlight is cleared. The listener then gets the index read
     * from the field when the runnable runs, so two quick clicks report the later index twice. The
     * Context must implement ColorSelectListener, or the cast throws.
     */
    void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
                ((ColorSelectListener)context).onColorSelected(ColorPickerAdapter.this.selectedPosition);
            }
        });
    }
}
