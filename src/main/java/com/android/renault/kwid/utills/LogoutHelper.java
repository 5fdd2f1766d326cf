package com.android.renault.kwid.utills;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.android.renault.kwid.ApplicationController;
import com.android.renault.kwid.LoginScreen;
import com.android.renault.kwid.model.UserProfileModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.d;

/**
 * Logs out according to the stored login source, clears preferences, starts LoginScreen and
 * finishes the current activity.
 */
public class LogoutHelper implements GoogleApiClient.b_2, GoogleApiClient.c_2 {
    private GoogleApiClient googleClient;
    private Activity activity;
    private ProgressDialog progressDialog;

    public LogoutHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * With no stored profile nothing happens. Source matching ignores case, and a null or unknown
     * source takes the plain path.
     */
    public void logout() {
        UserProfileModel userProfileModel = AppPreferences.getUserProfile(activity.getApplicationContext());
        if (userProfileModel != null) {
            String loginSource = userProfileModel.getLoginSource();
            if(loginSource != null && "Google".equalsIgnoreCase(loginSource)) {
                logoutGoogle();
            } else if(loginSource != null && "Facebook".equalsIgnoreCase(loginSource)) {
                logoutFacebook();
            } else {
                AppPreferences.clearPreferences(ApplicationController.getAppContext());
                Intent intent = new Intent(activity, LoginScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    /**
     * Ends the same way as the plain path, after the Facebook login SDK call.
     */
    private void logoutFacebook() {
        com.facebook.login.f.a().b();
        AppPreferences.clearPreferences(activity.getApplicationContext());
        Intent intent = new Intent(activity, LoginScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * A new client is built on every call. If the check on it passes, logout finishes at once;
     * otherwise connect() is requested and a(Bundle) finishes the logout.
     */
    private void logoutGoogle() {
        d.a_2 opts = new d.a_2.a_3().a(new String[]{"http://schema.org/AddAction", "http://schema.org/BuyAction", "http://schema.org/Rating", "http://schema.org/Review", "http://schema.org/ReviewAction"}).a();
        this.googleClient = new GoogleApiClient.a_2(this.activity).a(d.c, opts).a(d.d).a(d.e).a((GoogleApiClient.b_2) this).a((GoogleApiClient.c_2) this).b();
        if(this.googleClient.c()) {
            if(this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

            d.h.a(this.googleClient);
            this.googleClient.disconnect();
            AppPreferences.clearPreferences(this.activity.getApplicationContext());
            Intent intent = new Intent(this.activity, LoginScreen.class);
            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, the flag logout() uses.
            intent.setFlags(67108864);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else {
            this.googleClient.connect();
        }
    }

    /**
     * Completes the logout once the client connects: preferences are cleared and LoginScreen is
     * started.
     */
    @Override
    public void a(Bundle bundle) {
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        d.h.a(this.googleClient);
        this.googleClient.disconnect();
        this.googleClient.connect();
        AppPreferences.clearPreferences(this.activity.getApplicationContext());
        Intent intent = new Intent(this.activity, LoginScreen.class);
        intent.setFlags(67108864);
        this.activity.startActivity(intent);
        this.activity.finish();
        Logger.error("Logout HERE Baba", "Faild logout ");
    }

    /**
     * Only logs and dismisses. Preferences are kept and no screen change happens.
     */
    @Override
    public void a(int i) {
        Logger.errorMessage("Faild logout ");
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    /**
     * On failure nothing is cleared and the current screen stays.
     */
    @Override
    public void a(ConnectionResult connectionResult) {
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        Logger.error("Faild logout ", "onConnectionFailed");
    }
}
