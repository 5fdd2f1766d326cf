/*
 * Static helpers the screens share. They cover screen transitions and opening other screens,
 * reporting failed Retrofit calls in a dialog or a toast, network and display queries, and
 * shortcuts to AppPreferences for the stored colours and the signed-in user's id. Error text and
 * formatted strings come from ApplicationController's application context, so those helpers need
 * no activity.
 */
package com.android.renault.kwid.utills;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import com.android.renault.kwid.ApplicationController;
import com.android.renault.kwid.ModelGalleryScreenRevamp;
import com.android.renault.kwid.model.ColorModel;
import com.android.renault.kwid.model.UserProfileModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.service.PullCityIntentService;
import com.google.gson.Gson;
import com.renault.kwid.R;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Small helpers the screens share.
 */
public class AppUtils {

    /** "next" slides forward, "back" slides back. */
    public static void applyTransition(Activity activity, String direction) {
        // Any direction other than "back", null included, gets the fade.
        if ("back".equals(direction)) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private static String errorText(RetrofitError error) {
        Context context = ApplicationController.getAppContext();
        // Only the NETWORK kind, where the server could not be reached, gets the no-connection
        // text. A null error and every other kind get the server-error text.
        if (error != null && error.getKind() == RetrofitError.Kind.NETWORK) {
            return context.getString(R.string.no_connection);
        }
        return context.getString(R.string.server_error);
    }

    public static void showErrorDialog(RetrofitError error, Activity activity) {
        // A finishing activity can no longer host a new dialog, so in that case no dialog is
        // shown.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.error_title)
                .setMessage(errorText(error))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showErrorToast(RetrofitError error) {
        Toast.makeText(ApplicationController.getAppContext(), errorText(error), Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means offline, and a network that exists but is not yet connected
        // also counts as offline.
        return info != null && info.isConnected();
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void openModelGallery(Activity activity) {
        activity.startActivity(new Intent(activity, ModelGalleryScreenRevamp.class));
        applyTransition(activity, "next");
    }

    public static String getFormattedString(int resId, String... args) {
        // The cast passes args as the varargs array itself, so each string fills one format
        // placeholder in order.
        return ApplicationController.getAppContext().getString(resId, (Object[]) args);
    }

    public static int dpToPixels(Context context, int dp) {
        // Example: at density 2.0, 16 dp gives 32.0, and the int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static DisplayMetrics getScreenMetrics() {
        // The system Resources need no Context, so this can be called from anywhere.
        return Resources.getSystem().getDisplayMetrics();
    }

    /** Keeps the colours last shown, as JSON, under "COLORS". */
    public static void saveColors(Context context, ArrayList<ColorModel> colors) {
        AppPreferences.saveValue(context, "COLORS", new Gson().toJson(colors));
    }

    /** Refreshes the stored cities in the background when a network is there. */
    public static void pullCityIfOnline(Context context) {
        if (isNetworkAvailable(context)) {
            context.startService(new Intent(context, PullCityIntentService.class));
        }
    }

    /** The signed-in user's id, or null when nobody is signed in. */
    public static String getUserId(Context context) {
        UserProfileModel profile = AppPreferences.getUserProfile(context);
        // Reads and parses the stored profile JSON again on every call.
        return profile == null ? null : profile.getUserId();
    }
}
