/*
 * Receives the OneSignal callback for an opened notification and marks every stored row matching
 * its title, message and launch URL as opened. Title and URL come from the notification's
 * additional data; the message comes from the callback argument.
 */
package com.daldelia.notification;

import android.content.Context;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.onesignal.OneSignal;
import com.daldelia.notification.NotificationModel.NotificationOneSignalModel;

import org.json.JSONObject;

public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    private Context context;

    public NotificationOpenedHandler(Context context) {
        this.context = context;
        // Sets up the ActiveAndroid database before any model query, since notificationOpened may
        // run before anything else has initialized it.
        ActiveAndroid.initialize(this.context);
    }

    @Override
    public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
        Log.d("notification", "NotificationOpenedHandler...notificationOpened().. " + additionalData);
        if (additionalData != null) {
            try {
                // JSONObject.get throws JSONException when "title" or "launchURL" is absent. The
                // catch below swallows it, so such a notification marks nothing.
                NotificationOneSignalModel.markMatchingOpened(additionalData.get("title").toString(), message, additionalData.get("launchURL").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
