/*
 * Builds and shows three alert dialogs on an activity: one that sends the user to wireless
 * settings when there is no connection, one whose single button runs a caller's listener, and one
 * whose button closes the activity. Each uses the Material alert theme on Lollipop and later and
 * the default dialog theme before that, and each can be dismissed with back.
 */
package com.android.renault.kwid.utills;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.renault.kwid.R;

public class DialogHelper {
    public static void showNoConnectionDialog(final Activity activity) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }

        builder.setCancelable(true);
        builder.setMessage(R.string.no_connection);
        builder.setTitle(R.string.no_connection_title);
        builder.setPositiveButton(R.string.settings_button_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system wireless settings screen; the activity is not finished and
                // stays underneath.
                activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        // Cancel and back only dismiss the dialog; these listeners add no action.
        builder.setNegativeButton(R.string.cancel_button_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.show();
    }

    public static void showActionDialog(Activity activity, String sTitle, String sMessage, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setCancelable(true);
        builder.setMessage(sMessage);
        builder.setTitle(sTitle);
        // Only a positive button is set, labelled go_to_app_settings; what it does is up to
        // onClickListener, and back dismisses without calling it.
        builder.setPositiveButton(R.string.go_to_app_settings, onClickListener);
        builder.show();
    }

    public static void showFinishDialog(final Activity activity, String sTitle, String sMessage) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setCancelable(true);
        builder.setMessage(sMessage);
        builder.setTitle(sTitle);
        // The button shows the cancel text but finishes the activity, while dismissing with back
        // leaves the activity open because the cancel listener is empty.
        builder.setPositiveButton(R.string.cancel_button_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.show();
    }

}
