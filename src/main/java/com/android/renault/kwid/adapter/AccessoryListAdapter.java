/*
 * RecyclerView adapter that shows one tile per Mattress accessory with its product title, and
 * opens AccessoriesDetail with the tapped item when its image is clicked. onCreateViewHolder
 * inflates access_bottom_image_layout and onBindViewHolder fills each row by position. The item
 * count is the list size, so the list must be non-null.
 */
package com.android.renault.kwid.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.renault.kwid.AccessoriesDetail;
import com.android.renault.kwid.model.Mattress;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renault.kwid.R;

import java.util.ArrayList;

public class AccessoryListAdapter extends RecyclerView.Adapter<AccessoryListAdapter.AccessoryViewHolder> {

    private ArrayList<Mattress> accessories;
    private Activity activity;

    public AccessoryListAdapter(Activity activity, ArrayList<Mattress> accessories) {
        this.accessories = accessories;
        this.activity = activity;
    }

    @Override
    public AccessoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.access_bottom_image_layout, parent, false);
        return new AccessoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccessoryViewHolder holder, final int position) {
        // The image always shows the small placeholder: it is set directly, and then Glide loads
        // that same drawable into the view with caching set to ALL.
        holder.image.setImageResource(R.drawable.ic_placeholder_small);
        Glide
                .with(activity)
                .load(R.drawable.ic_placeholder_small)
                .placeholder(R.drawable.ic_placeholder_small)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image);
        holder.title.setText(accessories.get(position).getProductTitle());

        // A new listener is attached on every bind, replacing the one left from the view's
        // previous item; it captures the position from bind time.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AccessoriesDetail.class);
                // The Mattress travels in the intent under the "DATA" key, which requires Mattress
                // to be Serializable or Parcelable.
                intent.putExtra("DATA", accessories.get(position));

                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return accessories.size();
    }

    /**
     * Looks up the three row views once per inflated row so that binding does not repeat
     * findViewById calls.
     */
    static class AccessoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        public TextView detail;

        public AccessoryViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.imageTitle);
            detail = (TextView) itemView.findViewById(R.id.imagedetail);
        }
    }
}
