// Stand-in for the OneSignal 2.x API (served OneSignal versions have another API): startInit(...).init() registers the
// opened handler; no push service is reached. Stand-in only, not in the real library: standInDeliverReceived(...) hands a
// received notification to the app's declared NotificationExtenderService, as the push service does when one arrives, and
// standInDeliverOpened(...) hands an "opened" event to the registered handler, as the SDK does when the user opens one.
package com.onesignal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import org.json.JSONObject;

import java.util.List;

public class OneSignal {
    private static NotificationOpenedHandler openedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(String message, JSONObject additionalData, boolean isActive);
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /**
     * Stand-in only: finds the service the app's manifest declares for the NotificationExtender action and hands it the
     * payload; returns false (and calls nothing) when the app declares none.
     */
    public static boolean standInDeliverReceived(Context context, OSNotificationPayload payload) throws ReflectiveOperationException {
        Intent action = new Intent(NotificationExtenderService.ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(action, 0);
        if (services.isEmpty()) {
            Log.w("OneSignal", "No NotificationExtenderService declared; received notification dropped.");
            return false;
        }
        NotificationExtenderService service = (NotificationExtenderService) Class.forName(services.get(0).serviceInfo.name).newInstance();
        if (!service.onNotificationProcessing(payload)) {
            Log.d("OneSignal", "Not displayed by the app; OneSignal shows it: " + payload.message);
        }
        return true;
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
