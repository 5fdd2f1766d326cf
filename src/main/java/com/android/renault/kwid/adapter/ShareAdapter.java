/*
 * Lists share targets, showing each app's label and icon read from its ResolveInfo through the
 * activity's package manager.
 */
package com.android.renault.kwid.adapter;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renault.kwid.R;

public class ShareAdapter extends ArrayAdapter{
    private final Activity activity;
    /**
     * Every element must be a ResolveInfo, because getView casts each one and any other type
     * throws ClassCastException.
     */
    Object[] resolveInfos;

    public ShareAdapter(Activity activity, Object[] resolveInfos) {
        super(activity, R.layout.social_share, resolveInfos);
        this.activity = activity;
        this.resolveInfos = resolveInfos;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup){
        // A new row is inflated on every call; contentView is not reused.
        View v = activity.getLayoutInflater().inflate(R.layout.social_share, viewGroup, false);
        TextView txtTitle = (TextView) v.findViewById(R.id.shareName);
        ImageView imageView = (ImageView) v.findViewById(R.id.shareImage);
        txtTitle.setText(((ResolveInfo) resolveInfos[position]).activityInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString());
        imageView.setImageDrawable(((ResolveInfo) resolveInfos[position]).activityInfo.applicationInfo.loadIcon(activity.getPackageManager()));
        return v;
    }
}
