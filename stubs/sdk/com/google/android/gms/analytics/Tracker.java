// Stand-in for Google Play services analytics v4 (Play services is a host on the device, not here): a tracker that logs
// each hit with android.util.Log and keeps it in memory. Stand-in only, not in the real library: standInSentHits(), standInReset().
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private static final List<Map<String, String>> SENT = new ArrayList<>();
    private final Map<String, String> params = new HashMap<>();
    private boolean exceptionReporting;
    private boolean autoActivityTracking;

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    /** Sets the screen name sent with later hits ("&cd"); null stops sending it. */
    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    /** Sets the app version sent with later hits ("&av"). */
    public void setAppVersion(String version) {
        params.put("&av", version);
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void enableAutoActivityTracking(boolean enable) {
        autoActivityTracking = enable;
    }

    /** Merges the tracker's parameters with the hit's, leaves out null values, logs and keeps the result. */
    public void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(params);
        if (hit != null) {
            merged.putAll(hit);
        }
        merged.values().removeAll(Collections.singleton(null));
        Log.d("GAv4", "Hit sent: " + merged);
        synchronized (SENT) {
            SENT.add(Collections.unmodifiableMap(merged));
        }
    }

    /** Stand-in only: every hit sent by any tracker, oldest first (keys as in the measurement protocol: "&t", "&cd", "&ec"...). */
    public static List<Map<String, String>> standInSentHits() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    /** Stand-in only: forgets the sent hits. */
    public static void standInReset() {
        synchronized (SENT) {
            SENT.clear();
        }
    }
}
