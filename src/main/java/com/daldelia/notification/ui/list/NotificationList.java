/*
 * Inflates the history layout straight into the container, then binds its ListView to an adapter
 * over the stored notifications from getAllNewestFirst. The icon and extra resource ids are passed
 * through to that adapter unchanged.
 */
package com.daldelia.notification.ui.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.daldelia.notification.AppResources;
import com.daldelia.notification.NotificationModel.NotificationOneSignalModel;
import com.daldelia.notification.adapter.NotificationListAdapter;

/**
 * The notification history: fills a container with the stored notifications, newest first.
 */
public class NotificationList {

    public void attach(Activity activity, FrameLayout container, int iconResId, int extraResId) {
        View history = LayoutInflater.from(activity).inflate(AppResources.Layout.notification_history_activity, container, true);
        ListView listView = (ListView) history.findViewById(AppResources.Id.listView);
        listView.setAdapter(new NotificationListAdapter(activity, NotificationOneSignalModel.getAllNewestFirst(), iconResId, extraResId));
    }
}
