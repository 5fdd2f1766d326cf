/*
 * ViewPager adapter with one page per Mattress accessory. instantiateItem inflates a page, fills
 * in the title, adds the page to the container and returns the page view itself as the page key.
 * That is why isViewFromObject compares by identity and destroyItem casts the key back to a View
 * to remove it. Tapping the image opens AccessoriesDetail with the item.
 */
package com.android.renault.kwid.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.renault.kwid.AccessoriesDetail;
import com.android.renault.kwid.model.Mattress;
import com.android.renault.kwid.utills.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renault.kwid.R;

import java.util.ArrayList;

public class AccessoryPagerAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<Mattress> accessories;

    public AccessoryPagerAdapter(Activity activity, ArrayList<Mattress> accessories) {
        this.accessories = accessories;
        this.activity = activity;
        // Calls toString on the list, so a null list fails here at construction.
        Logger.error("List data ", this.accessories.toString());
    }

    @Override
    public int getCount() {
        return accessories.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated with no parent; the view is attached to the pager by the addView call below
        // instead.
        View convertView = activity.getLayoutInflater().inflate(R.layout.access_pager_image_layout, null);
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        // Only the large placeholder is shown: it is set directly and loaded again through Glide.
        imageView.setImageResource(R.drawable.ic_placeholder_big);
        Glide
                .with(activity)
                .load(R.drawable.ic_placeholder_big)
                .placeholder(R.drawable.ic_placeholder_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        TextView showdetail = (TextView) convertView.findViewById(R.id.imagetag);
        TextView productTitle = (TextView) convertView.findViewById(R.id.imagedetail);
        productTitle.setText(accessories.get(position).getProductTitle());
        // The detail label is made invisible; its listener below opens AccessoriesDetail with no
        // "DATA" extra, unlike the image listener.
        showdetail.setVisibility(View.INVISIBLE);
        showdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AccessoriesDetail.class);
                activity.startActivity(intent);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AccessoriesDetail.class);
                intent.putExtra("DATA", accessories.get(position));
                activity.startActivity(intent);
            }
        });
        // PagerAdapter leaves adding the page to instantiateItem, and destroyItem undoes this with
        // removeView when the page leaves the pager.
        container.addView(convertView);

        return convertView;
    }

}
