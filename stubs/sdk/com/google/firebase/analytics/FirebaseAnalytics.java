// Stand-in for Firebase Analytics (only AndroidX builds are served): logs each event to android.util.Log and keeps it in memory.
// Stand-in only, not in the real library: StandInEvent, standInLoggedEvents(), standInReset().
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<StandInEvent> EVENTS = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
        return INSTANCE;
    }

    /** An event with no name is dropped with an error log, as the real SDK does; the params are copied. */
    public void logEvent(String name, Bundle params) {
        if (name == null || name.isEmpty()) {
            Log.e(TAG, "Name is required and can't be null or empty. Event dropped, params: " + params);
            return;
        }
        StandInEvent event = new StandInEvent(name, params == null ? null : new Bundle(params));
        Log.d(TAG, "Logging event: " + name + ", " + event.params);
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
    }

    /** Stand-in only: one logged event. */
    public static final class StandInEvent {
        public final String name;
        public final Bundle params;

        StandInEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    /** Stand-in only: the events logged so far, oldest first. */
    public static List<StandInEvent> standInLoggedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** Stand-in only: forgets the logged events. */
    public static void standInReset() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }
}
