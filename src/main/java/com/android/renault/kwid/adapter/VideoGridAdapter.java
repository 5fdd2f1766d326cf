/*
 * Fills a grid of video thumbnails in which every cell is a square half the screen width wide,
 * each with a count label and a like toggle. The width is read once in the constructor. Taps on a
 * cell go to the OnItemSelectedListener set with setClickListener. Taps on the like icon go to
 * ModelGalleryScreenRevamp, with the video id, when that is the host activity. It uses the same
 * row layout and holder fields as the image gallery grid but sets no span lookup of its own.
 */
package com.android.renault.kwid.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.renault.kwid.ModelGalleryScreenRevamp;
import com.android.renault.kwid.model.Video;
import com.android.renault.kwid.receiver.OnItemSelectedListener;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renault.kwid.R;

import java.util.List;

public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.VideoGridViewHolder>{

    private Activity activity;
    private List<Video> items;
    private int screenWidth;
    private OnItemSelectedListener clickListener;
    private int selectedIndex = -1;

    public VideoGridAdapter(Activity activity, List<Video> items) {
        this.activity = activity;
        this.items = items;

        // Taken once at construction; cell sizes are not recomputed later.
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
    }

    public void setClickListener(OnItemSelectedListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public VideoGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_griditem_revamp, parent, false);

        final VideoGridViewHolder holder = new VideoGridViewHolder(layoutView);
        // Set once per holder, with getAdapterPosition read at tap time, so the listener gets the
        // row currently shown. Without a listener, taps are ignored.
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
    public void onBindViewHolder( final VideoGridViewHolder holder,  final int position) {
        try {
            // For a 1080-pixel screen, each thumbnail is 540x540, with a 5dp margin on the left,
            // top and right and none below. If this block throws, the thumbnail keeps whatever
            // params it had.
            int padding = AppUtils.dpToPixels(activity, 5);
            int half_width = screenWidth / 2;
            RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(half_width,half_width);
            layoutParams.setMargins(padding,padding,padding,0);
            holder.thumbnail.setLayoutParams(layoutParams);
        }catch (Exception e){}

        // The label comes from the video's count value, the same field the image grid shows.
        holder.titleText.setText(items.get(position).getCount());
        // Only "false", in any case, shows the white like icon; every other value shows the red
        // one.
        if(items.get(position).getIsLike().equalsIgnoreCase("false")){
            holder.likeIcon.setImageResource(R.drawable.ic_gallery_like_white);
        }else{
            holder.likeIcon.setImageResource(R.drawable.unlike_red);
        }


        // Logs the whole Video entry on every bind.
        Logger.error("KWID", "video url: " + items.get(position).toString());
        // Loads the video's thumbnail image, not the video itself. The placeholder shows until the
        // image arrives, and DiskCacheStrategy.ALL keeps both the source and the resized image on
        // disk.
        Glide.with(activity)
                .load(items.get(position).getVideoThumbUrl())
                .placeholder(R.drawable.ic_placeholder_small)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.thumbnail);

        // "" + getIsLike() turns the like value into a String, so a null becomes "null". With the
        // bound position and the video id, the host can send the request and update this icon.
        // Other hosts ignore the tap, and exceptions are only printed.
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity instanceof ModelGalleryScreenRevamp) {
                    try {
                        ((ModelGalleryScreenRevamp) activity).makeRequestToImageProcessing(holder.likeIcon,position, "" + items.get(position).getIsLike(), items.get(position).getVideoId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (items!=null) ? items.size() : 0;
    }

    public static class VideoGridViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail,likeIcon;
        public TextView titleText;
        public VideoGridViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.imageView);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeimage);
            titleText = (TextView) itemView.findViewById(R.id.textView6);
        }
    }

}
