// Stand-in for the OneSignal 2.x API (served OneSignal versions have another API): the app's manifest-declared service
// that OneSignal hands each received notification to (OneSignal.standInDeliverReceived does that here).
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class NotificationExtenderService extends Service {
    static final String ACTION = "com.onesignal.NotificationExtender";

    /** Returns true when the app displayed the notification itself; false lets OneSignal show it. */
    protected abstract boolean onNotificationProcessing(OSNotificationPayload notification);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
