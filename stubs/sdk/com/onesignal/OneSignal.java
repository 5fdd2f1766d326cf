// Stand-in for the OneSignal 2.x API (served OneSignal versions have another API): startInit(...).init() registers the
// opened handler; no push service is reached. Stand-in only, not in the real library: standInDeliverOpened(...) hands an
// "opened" event to the registered handler, as the SDK does when the user opens a notification.
package com.onesignal;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class OneSignal {
    private static NotificationOpenedHandler openedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(String message, JSONObject additionalData, boolean isActive);
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** Stand-in only: calls the registered handler; returns false (and calls nothing) when none is registered. */
    public static boolean standInDeliverOpened(String message, JSONObject additionalData, boolean isActive) {
        NotificationOpenedHandler handler;
        synchronized (OneSignal.class) {
            handler = openedHandler;
        }
        if (handler == null) {
            Log.w("OneSignal", "No NotificationOpenedHandler registered; opened event dropped.");
            return false;
        }
        handler.notificationOpened(message, additionalData, isActive);
        return true;
    }

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler handler;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            if (context == null) {
                throw new IllegalArgumentException("OneSignal.startInit needs a Context");
            }
            synchronized (OneSignal.class) {
                openedHandler = handler;
            }
            Log.d("OneSignal", "Initialized; opened handler: " + handler);
        }
    }
}
