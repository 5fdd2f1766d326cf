/*
 * RecyclerView adapter for a strip of Mattress item thumbnails with one highlighted entry. Glide
 * loads each thumbnail from the item's image URL with a small placeholder, and the indicator shows
 * only at selectedPosition, which starts at 0. A tap goes through onItemClick, which moves the
 * highlight, rebinds all rows and reports the tap to the hosting Context through
 * OnItemLongClickListener.onItemLongClick.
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

import com.android.renault.kwid.model.Mattress;
import com.android.renault.kwid.receiver.OnItemLongClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renault.kwid.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ThumbnailViewHolder> {

    private Context context;
    private List<Mattress.MattressItem> images;
    private int selectedPosition = 0;

    public ImageAdapter(Context context, List<Mattress.MattressItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public ImageAdapter.ThumbnailViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.rectangle, viewGroup, false);
        return new ImageAdapter.ThumbnailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder thumbnailViewHolder, final int position) {
        // Glide replaces any earlier request on the same recycled view, so a reused row does not
        // keep the previous item's image.
        Glide
                .with(context)
                .load(images.get(position).getMattressImageUrl())
                .placeholder(R.drawable.ic_placeholder_small)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(thumbnailViewHolder.thumbnail);
        // The listener keeps the position from bind time; the notifyDataSetChanged call in
        // onItemClick rebinds the rows and refreshes it.
        thumbnailViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, position);
            }
        });
        if (position == selectedPosition) {
            thumbnailViewHolder.selectionIndicator.setVisibility(View.VISIBLE);
        } else {
            thumbnailViewHolder.selectionIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    void onItemClick(final View view, final int position) {
        selectedPosition = position;
        // Posting defers the rebind and the callback until this click has been handled. The
        // constructor's Context must implement OnItemLongClickListener, and it receives this
        // ordinary tap through onItemLongClick.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                notifyDataSetChanged();
                ((OnItemLongClickListener) context).onItemLongClick(view, position);
            }
        });

    }

    /**
     * Uses the same rectangle layout ids as ColorAdapter: imageButton for the picture and hbhk for
     * the indicator.
     */
    static class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public RelativeLayout selectionIndicator;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.imageButton);
            selectionIndicator = (RelativeLayout) itemView.findViewById(R.id.hbhk);
        }
    }
}
