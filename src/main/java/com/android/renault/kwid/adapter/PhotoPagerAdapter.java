/*
 * Builds the pages of a pager of mood images. Each page shows an image sized to the screen width
 * and a tag label, and tapping either one opens ModelGalleryScreenRevamp on a tab chosen from the
 * tag. Pages are the inflated views themselves, added in instantiateItem and removed in
 * destroyItem. setItems replaces the list's contents in place, and because getItemPosition returns
 * POSITION_NONE, the pager then rebuilds every page.
 */
package com.android.renault.kwid.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.renault.kwid.ModelGalleryScreenRevamp;
import com.android.renault.kwid.model.HomeApiModel;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renault.kwid.R;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {

    private ArrayList<HomeApiModel.MoodImage> items;
    private Activity activity;

    /**
     * Read once from AppUtils at construction and used for both the image view size and the Glide
     * resize.
     */
    private final int screenWidth;

    public PhotoPagerAdapter(Activity activity,ArrayList<HomeApiModel.MoodImage> items) {
        this.items = items;
        this.activity = activity;
        this.screenWidth = AppUtils.getScreenMetrics().widthPixels;
        Logger.error("List data ", items.toString());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so a view and its key are the
        // same object.
        return view==object;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Every page is rebuilt after setItems, so none keeps an old image.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }


    public String getItemTitle(int position){
        // A null list gives an empty title; the position itself is not range-checked.
        return (items!=null) ? items.get(position).getTag() : "";
    }

    public int getItemCount(){
        return (items!=null) ? items.size() : 0;
    }

    /**
     * Copies the new entries into the list held since construction, so the list object passed to
     * the constructor is changed too. A null argument leaves the contents as they were but still
     * triggers a refresh.
     */
    public void setItems(ArrayList<HomeApiModel.MoodImage> items){
        if(items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent, so the layout root's own layout attributes are not applied;
        // addView below gives it the container's default params.
        View itemView = activity.getLayoutInflater().inflate(R.layout.image_layout,null);
        ImageView imageView = (ImageView)itemView.findViewById(R.id.imageItem);
        // The height is screenWidth*25/27 in integer arithmetic; for a 1080-pixel width that is
        // 27000/27 = 1000, so the image is 1080x1000.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,screenWidth*25/27));
        imageView.setImageResource(R.drawable.ic_placeholder_big);

        // The same size is passed to override, and RESULT caching stores that resized image on
        // disk.
        Glide.with(activity)
                .load(Uri.parse(items.get(position).getImage()))
                .placeholder(R.drawable.ic_placeholder_big)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .override(screenWidth,screenWidth*25/27)
                .into(imageView);
        TextView tagView = (TextView)itemView.findViewById(R.id.imagetag);
        tagView.setText(items.get(position).getTag());
        // Tags map to tabs ignoring case: "exterior" goes to 0, "interior" to 1 and "video" to 2,
        // and any other tag falls back to 0. The image view below uses the same mapping.
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(items.get(position).getTag().equalsIgnoreCase("exterior")){
                    openGalleryTab(0);
                }else if(items.get(position).getTag().equalsIgnoreCase("interior")){
                    openGalleryTab(1);
                }else if(items.get(position).getTag().equalsIgnoreCase("video")){
                    openGalleryTab(2);
                }else{
                    openGalleryTab(0);
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(items.get(position).getTag().equalsIgnoreCase("exterior")){
                    openGalleryTab(0);
                }else if(items.get(position).getTag().equalsIgnoreCase("interior")){
                    openGalleryTab(1);
                }else if(items.get(position).getTag().equalsIgnoreCase("video")){
                    openGalleryTab(2);
                }else{
                    openGalleryTab(0);
                }
            }
        });
        container.addView(itemView);
        return itemView;
    }

    /**
     * Starts ModelGalleryScreenRevamp with the tab index in the "TAB" extra.
     */
    private void openGalleryTab(int position){
        Intent intent = new Intent(activity,ModelGalleryScreenRevamp.class);
        intent.putExtra("TAB",position);
        activity.startActivity(intent);
    }


}
