/*
 * Builds a pager of zoomable images. For each position, instantiateItem creates a TouchImageView
 * in code, starts a Glide load of that ImageModel's URL with a large placeholder, and adds the
 * view to the container so it fills it. The view itself is the page key, so destroyItem removes it
 * and isViewFromObject compares by identity.
 */
package com.android.renault.kwid.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.renault.kwid.model.ImageModel;
import com.android.renault.kwid.ui.touchimageview.TouchImageView;
import com.android.renault.kwid.utills.Logger;
import com.bumptech.glide.Glide;
import com.renault.kwid.R;

import java.util.ArrayList;

public class TouchImagePagerAdapter extends PagerAdapter {

    private ArrayList<ImageModel> items;
    private LayoutInflater inflater;
    private Context context;

    public TouchImagePagerAdapter(Context context, ArrayList<ImageModel> images) {
        this.context = context;
        this.items = images;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Logger.error("KWID", "image pager adapter");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Created from the container's context rather than the stored one, and built in code
        // rather than inflated from a layout.
        TouchImageView img = new TouchImageView(container.getContext());

        // No disk cache strategy is set here, so Glide's default applies.
        Glide.with(context)
                .load(items.get(position).getImageUrl())
                .placeholder(R.drawable.ic_placeholder_big)
                .into(img);
        // Added with MATCH_PARENT for both width and height, so each page fills the pager.
        container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view returned from instantiateItem, so identity is enough.
        return view == object;
    }
}
