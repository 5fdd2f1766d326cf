/*
 * Sends screen views and events to the app's analytics backends, naming each by looking the given
 * key up in ScreenTags.screenTags.
 */
package com.android.renault.kwid.utills;

import android.os.Bundle;

import com.android.renault.kwid.ApplicationController;

import com.android.renault.kwid.config.ScreenTags;
import com.android.renault.kwid.model.UserProfileModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class AnalyticsTracker {

    public static void trackScreen(String screenToTrack) {
        // The screen name sent is the ScreenTags value for the key, not the key itself, and it
        // goes to the APP_TRACKER.
        ApplicationController.getAnalyticsTracker().sendScreenView(com.android.renault.kwid.analytics.AnalyticsTracker.TrackerType.APP_TRACKER, ScreenTags.screenTags.get(screenToTrack));
    }

    /**
     * A null or empty label is replaced by the stored profile fields joined with " | ". The same
     * name, category, action and label go to Firebase, the analytics tracker and Answers in that
     * order. An exception from one of them stops the later sends.
     */
    public static void trackEvent(String eventKey, String category, String action, String label) throws Exception {
        if (label == null || label.isEmpty()) {
            // The stored profile is read on every call that has no label, and the fields are
            // joined in this fixed order.
            UserProfileModel userProfileModel = AppPreferences.getUserProfile(ApplicationController.getAppContext());
            label = userProfileModel.getProfileName() + " | " + userProfileModel.getProfileEmail() + " | " + userProfileModel.getMobileNumber() + " | " + userProfileModel.getLoginSource() + " | " + userProfileModel.getUserId() + " | " + userProfileModel.getUserType() + " | " + userProfileModel.getDeviceName();
        }

        // Firebase gets the three strings as a Bundle under categoryId, actionId and labelId;
        // Answers gets the same keys as custom attributes.
        Bundle params = new Bundle();
        params.putString("categoryId", category);
        params.putString("actionId", action);
        params.putString("labelId", label);
        ApplicationController.getFirebaseAnalytics().logEvent(ScreenTags.screenTags.get(eventKey), params);
        // The event value is fixed at 0.
        ApplicationController.getAnalyticsTracker().sendEvent(com.android.renault.kwid.analytics.AnalyticsTracker.TrackerType.APP_TRACKER, ScreenTags.screenTags.get(eventKey), category, action, label, 0L);
        CustomEvent event = new CustomEvent(ScreenTags.screenTags.get(eventKey));
        event.putCustomAttribute("categoryId", category);
        event.putCustomAttribute("actionId", action);
        event.putCustomAttribute("labelId", label);
        Answers.getInstance().logCustom(event);
    }

}
