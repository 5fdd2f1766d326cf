// Stand-in for Fabric Crashlytics (not served here): logs to android.util.Log and keeps what was logged in memory.
// Stand-in only, not in the real library: standInLoggedExceptions(), standInLogLines(), standInReset().
package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics {
    private static final String TAG = "Crashlytics";
    private static final List<Throwable> EXCEPTIONS = new ArrayList<>();
    private static final List<String> LOG_LINES = new ArrayList<>();

    /** Records a non-fatal exception; a null one is ignored with a warning, as the real SDK does. */
    public static void logException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "Crashlytics is ignoring a request to log a null exception.");
            return;
        }
        Log.e(TAG, "logException", throwable);
        synchronized (EXCEPTIONS) {
            EXCEPTIONS.add(throwable);
        }
    }

    /** Writes the message to logcat and keeps it with the crash log lines. */
    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
        synchronized (LOG_LINES) {
            LOG_LINES.add(tag + " " + msg);
        }
    }

    /** Stand-in only: the exceptions logged so far, oldest first. */
    public static List<Throwable> standInLoggedExceptions() {
        synchronized (EXCEPTIONS) {
            return new ArrayList<>(EXCEPTIONS);
        }
    }

    /** Stand-in only: the log lines ("tag message") logged so far, oldest first. */
    public static List<String> standInLogLines() {
        synchronized (LOG_LINES) {
            return new ArrayList<>(LOG_LINES);
        }
    }

    /** Stand-in only: forgets everything logged. */
    public static void standInReset() {
        synchronized (EXCEPTIONS) {
            EXCEPTIONS.clear();
        }
        synchronized (LOG_LINES) {
            LOG_LINES.clear();
        }
    }
}
