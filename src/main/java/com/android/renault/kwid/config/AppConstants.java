/*
 * Holds app-wide settings as static fields, most of them plain non-final values, plus a fixed
 * lookup from permission names to field names. The lookup is filled once, by the static block,
 * when the class is first loaded.
 */
package com.android.renault.kwid.config;

import java.util.HashMap;
import java.util.Map;

/**
 * This class contain variables with values which are static in nature i.e. basically app constants.
 */
public class AppConstants {
    public static String userLoggedInAction = "USER_LOGGED_IN";
    /**
     * Keys are permission names and each value is an array of field names grouped under it. The
     * map reference is final but its entries can still be changed through put or remove.
     */
    public static final Map<String, String[]> permissionFields = new HashMap<String, String[]>();

    static {
        permissionFields.put("email", new String[]{"email"});
        permissionFields.put("user_about_me", new String[]{"gender", "first_name", "last_name"});
        permissionFields.put("user_friends", new String[]{"friends"});
        permissionFields.put("user_education_history", new String[]{"education"});
    }

    public static String supportEmail = "support@mail.example";
    public static String appCode = "53030";

    public static String supportPhone = "180000000000";

    public static String agentRole = "agent";

    public static int connectTimeout = 5000;
    public static int readTimeout = 4000;

}
