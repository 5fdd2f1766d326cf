/*
 * Writes Android log lines prefixed with the caller's file name, method and line number, taken
 * from the current thread's stack trace.
 */
package com.android.renault.kwid.utills;

import android.util.Log;

public class Logger {
    private static int callerLine() {
        // Reads a fixed frame depth, so these helpers must be reached only through callerTag from
        // a public log method; adding a call layer changes which frame is named.
        return Thread.currentThread().getStackTrace()[5].getLineNumber();
    }

    private static String callerFile() {
        String callerfilename = Thread.currentThread().getStackTrace()[5].getFileName();
        // Drops the last five characters, the .java suffix: MainActivity.java becomes
        // MainActivity.
        callerfilename = callerfilename.substring(0, callerfilename.length() - 5);
        return callerfilename;
    }

    private static String callerMethod() {
        return Thread.currentThread().getStackTrace()[5].getMethodName();
    }

    private static String callerTag() {
        return "[" + callerFile() + "." + callerMethod() + "()-" + callerLine() + "]: ";
    }

    public static void debug(String tag, String message) {
        // Both sides are different constant strings, so the check is always true and every method
        // logs.
        if (!"LIVE".equals("PROD")) {
            Log.d(tag, callerTag() + message);
        }
    }

    public static void info(String tag, String message) {
        if (!"LIVE".equals("PROD")) {
            Log.i(tag, callerTag() + message);
        }
    }

    public static void warn(String tag, String message) {
        if (!"LIVE".equals("PROD")) {
            Log.w(tag, callerTag() + message);
        }
    }

    public static void error(String tag, String message) {
        if (!"LIVE".equals("PROD")) {
            Log.e(tag, callerTag() + message);
        }
    }

    public static void errorMessage(String message) {
        if (!"LIVE".equals("PROD")) {
            // The caller tag is used as the log tag itself, and the message carries no prefix.
            Log.e(callerTag(), message);
        }
    }
}
