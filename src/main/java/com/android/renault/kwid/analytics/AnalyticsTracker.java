package com.android.renault.kwid.analytics;

import android.content.Context;

import com.android.renault.kwid.preferences.AppPreferences;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.renault.kwid.R;

import java.util.HashMap;

/**
 * This is the class to dispatch analytics hits.
 */
public class AnalyticsTracker {

    /**
     * Enum for tracker type.
     */
    public enum TrackerType {
        APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER
    }

    /**
     * Holds objects of type Tracker, each representing an individual tracker
     * configuration.
     */
    HashMap<TrackerType, Tracker> mTrackers = new HashMap<TrackerType, Tracker>();
    private Context context;

    /**
     * Constructor for Analytics Tracker instance.
     *
     * @param context context
     */
    public AnalyticsTracker(Context context) {
        this.context = context;
    }

    /**
     * {@link #getTracker} returns the Tracker associated with a {@link TrackerType},
     * creating it on first use.
     *
     * @param trackerId {@link TrackerType} enum defined trackerId.
     * @return Tracker
     */
    synchronized Tracker getTracker(TrackerType trackerId) {
        // Each tracker is created once per type and then reused. The method is synchronized so two
        // threads cannot create two trackers for the same type.
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            Tracker t;
            // Only APP_TRACKER uses the literal ID. GLOBAL_TRACKER and ECOMMERCE_TRACKER are both
            // built from R.xml.ecommerce_tracker but are cached as separate instances.
            if (trackerId == TrackerType.APP_TRACKER) {
                t = analytics.newTracker("UA-00000000-0");
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            t.enableAutoActivityTracking(false);
            t.enableExceptionReporting(true);
            // The app version is read only when the tracker is first created. A later change is
            // not seen by a cached tracker.
            t.setAppVersion(AppPreferences.getString(context, "APP_VERSION_NAME"));
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    /**
     * Method to send screen view hit.
     *
     * @param trackerId      trackerId
     * @param screenViewName screenViewName
     */
    public void sendScreenView(TrackerType trackerId, String screenViewName) {
        // May create and cache the tracker on first use.
        Tracker tracker = getTracker(trackerId);
        tracker.setScreenName(screenViewName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Method to send event hit.
     *
     * @param trackerId      trackerId
     * @param screenViewName screenViewName
     * @param category       category
     * @param action         action
     * @param label          label
     * @param value          value
     */
    public void sendEvent(TrackerType trackerId, String screenViewName, String category, String action, String label, long value) {
        Tracker tracker = getTracker(trackerId);
        tracker.setScreenName(screenViewName);
        // When value is 0, the builder chain leaves out the setValue call.
        if (value != 0) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
        } else {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }
        tracker.setScreenName(null);
    }
}
