/*
 * Creates the app-wide services once, when the process starts, and hands them out through static
 * getters. Every getter reads the static instance, so each is valid only after onCreate has run;
 * before that, the getters that dereference instance throw NullPointerException. onCreate builds
 * the two databases and the analytics objects, then sets up the default font, ActiveAndroid,
 * OneSignal push handling and a daily inexact alarm. logEvent turns a parameter map into a
 * Firebase bundle.
 */
package com.android.renault.kwid;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.activeandroid.ActiveAndroid;
import com.android.renault.kwid.analytics.AnalyticsTracker;
import com.android.renault.kwid.database.CityDatabase;
import com.android.renault.kwid.database.LeadDatabase;
import com.android.renault.kwid.receiver.CityAlarmReceiver;
import com.daldelia.notification.NotificationOpenedHandler;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;
import com.renault.kwid.R;

import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The application: holds the shared databases and analytics, and starts what runs in the
 * background (fonts, notifications, the daily city refresh).
 */
public class ApplicationController extends Application {

    /**
     * Written once in onCreate and never cleared, because the Application object lives as long as
     * the process.
     */
    private static ApplicationController instance;

    private LeadDatabase leadDatabase;
    private CityDatabase cityDatabase;
    private AnalyticsTracker analyticsTracker;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the databases and trackers are built, so getInstance and getAppContext
        // already work while they are constructed.
        instance = this;
        leadDatabase = new LeadDatabase(this);
        cityDatabase = new CityDatabase(this);
        analyticsTracker = new AnalyticsTracker(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/RenaultLife-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // ActiveAndroid must be initialized before any of its models are read or saved.
        ActiveAndroid.initialize(this);
        // Opened notifications go to NotificationOpenedHandler, which gets the application as its
        // context.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenedHandler(this))
                .init();

        // CityAlarmReceiver refreshes the stored cities once a day when online.
        PendingIntent cityRefresh = PendingIntent.getBroadcast(this, 0,
                new Intent(this, CityAlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(
                AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, cityRefresh);
    }

    public static ApplicationController getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /** The offline lead queue and the page cache (data_table). */
    public static LeadDatabase getLeadDatabase() {
        return instance.leadDatabase;
    }

    public static CityDatabase getCityDatabase() {
        return instance.cityDatabase;
    }

    public static AnalyticsTracker getAnalyticsTracker() {
        return instance.analyticsTracker;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return instance.firebaseAnalytics;
    }

    /** Sends a named event with its parameters to Firebase. */
    public void logEvent(Context context, String name, Map<String, Object> params) {
        // Every value is put as a string via String.valueOf, so {"count": 3} becomes "count" = "3"
        // and a null value becomes the text "null"; a null map throws.
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        firebaseAnalytics.logEvent(name, bundle);
    }
}
