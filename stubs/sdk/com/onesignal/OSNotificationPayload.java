// Stand-in for the OneSignal 2.x API (served OneSignal versions have another API): what a received notification carries.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String notificationId;
    public String message;
    public JSONObject additionalData;
}
