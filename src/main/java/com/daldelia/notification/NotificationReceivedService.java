package com.daldelia.notification;

import com.daldelia.notification.NotificationModel.NotificationOneSignalModel;
import com.google.gson.Gson;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;

/**
 * Stores each received OneSignal notification for the inbox; OneSignal still shows it.
 */
public class NotificationReceivedService extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationPayload notification) {
        // title and launchURL come from the additional data, where NotificationOpenedHandler matches them.
        NotificationOneSignalModel model = notification.additionalData == null ? new NotificationOneSignalModel()
                : new Gson().fromJson(notification.additionalData.toString(), NotificationOneSignalModel.class);
        model.message = notification.message;
        model.notificationId = notification.notificationId;
        model.notiTime = System.currentTimeMillis();
        model.opened = 0;
        model.save();
        return false;
    }
}
