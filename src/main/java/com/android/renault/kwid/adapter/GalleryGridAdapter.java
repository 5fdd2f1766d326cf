/*
 * Fills a gallery grid of ImageModel thumbnails in which the first cell spans the whole width and
 * the rest take half, each with a count label and a like toggle. Cell widths come from the screen
 * width read once in the constructor. onAttachedToRecyclerView gives position 0 every span of a
 * GridLayoutManager, so the layout matches the sizes set in onBindViewHolder. Taps on a cell go to
 * an OnItemSelectedListener set with setClickListener. Taps on the like icon go to
 * ModelGalleryScreenRevamp when that is the host activity.
 */
package com.android.renault.kwid.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.renault.kwid.ModelGalleryScreenRevamp;
import com.android.renault.kwid.model.ImageModel;
import com.android.renault.kwid.receiver.OnItemSelectedListener;
import com.android.renault.kwid.utills.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renault.kwid.R;

import java.util.List;

public class GalleryGridAdapter extends RecyclerView.Adapter<GalleryGridAdapter.GalleryGridViewHolder>{

    private Activity activity;
    private List<ImageModel> items;
    private int screenWidth;
    private OnItemSelectedListener clickListener;
    private int selectedIndex = -1;

    public GalleryGridAdapter(Activity activity, List<ImageModel> items) {
        this.activity = activity;
        this.items = items;

        // The width is read once, so cell sizes follow the screen width at construction and are
        // not recomputed afterwards.
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
    }

    public void setClickListener(OnItemSelectedListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public GalleryGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_griditem_revamp, parent, false);

        final GalleryGridViewHolder holder = new GalleryGridViewHolder(layoutView);
        // The listener is set once per holder and asks getAdapterPosition at click time, so it
        // reports the row currently shown rather than the one first bound. With no listener set,
        // taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener!=null){
                    clickListener.onItemSelected(v,holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder( final GalleryGridViewHolder holder,  final int position) {
        try {
            // Worked sizes for a 1080-pixel screen: half_width is 540. Position 0 gets 1080x540
            // and every other cell 540x540, each with a 5dp margin on the left, top and right and
            // none at the bottom. If anything here throws, the thumbnail keeps its previous layout
            // params.
            int padding = AppUtils.dpToPixels(activity,5);
            int half_width = screenWidth/2;
            RelativeLayout.LayoutParams layoutParams  = null;
            // the first item spans the full width
            if(position==0)
                layoutParams = new RelativeLayout.LayoutParams(screenWidth,half_width);
            else
                layoutParams = new RelativeLayout.LayoutParams(half_width,half_width);

            layoutParams.setMargins(padding,padding,padding,0);
            holder.thumbnail.setLayoutParams(layoutParams);
        }catch (Exception e){}

        holder.titleText.setText(items.get(position).getCount());
        // Only the text "false", in any case, shows the white like icon; any other value, such as
        // "true", shows the red one.
        if(items.get(position).getIsLike().equalsIgnoreCase("false")){
            holder.likeIcon.setImageResource(R.drawable.ic_gallery_like_white);
        }else{
            holder.likeIcon.setImageResource(R.drawable.unlike_red);
        }
        // Clears the image left by the row this holder showed before; Glide then shows the
        // placeholder until the new picture loads.
        holder.thumbnail.setImageResource(0);
        Glide.with(activity)
                .load(items.get(position).getImageUrl())
                .placeholder(R.drawable.ic_placeholder_small)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.thumbnail);

        // Passes the icon, the bound position, the current like string and the image id to the
        // host so it can send the request and update the icon. On any other host the tap is
        // ignored, and exceptions from the call are only printed.
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity instanceof ModelGalleryScreenRevamp) {
                    try {
                        ((ModelGalleryScreenRevamp) activity).makeRequestToImageProcessing(holder.likeIcon,position, items.get(position).getIsLike(), items.get(position).getImageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The first cell is sized to the full width, so it takes every column of the grid.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 2, position 0 returns 2 and fills a row alone, and
                    // every later position returns 1, so cells pair up from position 1 on.
                    return position == 0 ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no cells.
        return (items!=null) ? items.size() : 0;
    }

    public static class GalleryGridViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail,likeIcon;
        public TextView titleText;
        public GalleryGridViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.imageView);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeimage);
            titleText = (TextView) itemView.findViewById(R.id.textView6);
        }
    }

}
