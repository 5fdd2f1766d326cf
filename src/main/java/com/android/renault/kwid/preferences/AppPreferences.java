package com.android.renault.kwid.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.renault.kwid.model.UserProfileModel;
import com.google.gson.Gson;

/**
 * The app's settings and the signed-in user's profile, kept in one SharedPreferences file.
 */
public class AppPreferences {

    private static final String PREFS_NAME = "kwid_preferences";
    private static final String USER_PROFILE = "USER_PROFILE";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Returns the stored text, or null when the key was never saved. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void saveValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /** Returns the stored profile, or null when nobody has signed in. */
    public static UserProfileModel getUserProfile(Context context) {
        String json = getString(context, USER_PROFILE);
        return json == null ? null : new Gson().fromJson(json, UserProfileModel.class);
    }

    public static void saveUserProfile(Context context, UserProfileModel profile) {
        saveValue(context, USER_PROFILE, new Gson().toJson(profile));
    }

    /** Forgets everything stored, the profile included. */
    public static void clearPreferences(Context context) {
        prefs(context).edit().clear().apply();
    }
}
