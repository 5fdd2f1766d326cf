/*
 * Signs the user out according to the stored login source, then clears app preferences and
 * restarts at LoginScreen in a new task. A Facebook login ends the Facebook session, and any other
 * source only clears local state. A Google login goes through a GoogleApiClient whose connection
 * callbacks land on this object, so that path may finish later in onConnected rather than inside
 * logout.
 */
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
import com.google.android.gms.plus.Plus;

public class LogoutHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Built by logoutGoogle and used later by onConnected to clear the default account and
     * disconnect.
     */
    private GoogleApiClient googleClient;
    private Activity activity;
    private ProgressDialog progressDialog;

    public LogoutHelper(Activity activity) {
        this.activity = activity;
    }

    public void logout() {
        UserProfileModel userProfileModel = AppPreferences.getUserProfile(activity.getApplicationContext());
        // With no stored profile nothing is cleared and the screen does not change.
        if (userProfileModel != null) {
            String loginSource = userProfileModel.getLoginSource();
            // Source names compare case-insensitively; null or any other value takes the
            // local-only branch.
            if(loginSource != null && "Google".equalsIgnoreCase(loginSource)) {
                logoutGoogle();
            } else if(loginSource != null && "Facebook".equalsIgnoreCase(loginSource)) {
                logoutFacebook();
            } else {
                AppPreferences.clearPreferences(ApplicationController.getAppContext());
                Intent intent = new Intent(activity, LoginScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    private void logoutFacebook() {
        // The Facebook session is ended before local preferences are cleared and the activity is
        // finished.
        com.facebook.login.LoginManager.getInstance().logOut();
        AppPreferences.clearPreferences(activity.getApplicationContext());
        Intent intent = new Intent(activity, LoginScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * A new client is built on every call. If the check on it passes, logout finishes at once;
     * otherwise connect() is requested and onConnected finishes the logout.
     */
    private void logoutGoogle() {
        Plus.PlusOptions opts = new Plus.PlusOptions.Builder().addActivityTypes(new String[]{"http://schema.org/AddAction", "http://schema.org/BuyAction", "http://schema.org/Rating", "http://schema.org/Review", "http://schema.org/ReviewAction"}).build();
        // Built with the Plus API and both Plus scopes, with this object registered for connection
        // success, suspension and failure.
        this.googleClient = new GoogleApiClient.Builder(this.activity).addApi(Plus.API, opts).addScope(Plus.SCOPE_PLUS_LOGIN).addScope(Plus.SCOPE_PLUS_PROFILE).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        if(this.googleClient.isConnected()) {
            if(this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

            // The default account is cleared while the client is still connected, before it is
            // disconnected.
            Plus.AccountApi.clearDefaultAccount(this.googleClient);
            this.googleClient.disconnect();
            AppPreferences.clearPreferences(this.activity.getApplicationContext());
            Intent intent = new Intent(this.activity, LoginScreen.class);
            // A new task without the screens of the signed-out session under LoginScreen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else {
            this.googleClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        // Clearing the account needs the connected client, so it runs before disconnect; the
        // client is then asked to connect again.
        Plus.AccountApi.clearDefaultAccount(this.googleClient);
        this.googleClient.disconnect();
        this.googleClient.connect();
        // Local sign-out happens only here or in the connected branch of logoutGoogle, so a failed
        // or suspended connection leaves preferences in place.
        AppPreferences.clearPreferences(this.activity.getApplicationContext());
        Intent intent = new Intent(this.activity, LoginScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.activity.startActivity(intent);
        this.activity.finish();
        Logger.error("Logout HERE Baba", "Faild logout ");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspended connection does not sign out: preferences and the current screen are kept.
        Logger.errorMessage("Faild logout ");
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        // On failure nothing is cleared, so the app still holds the stored user profile.
        Logger.error("Faild logout ", "onConnectionFailed");
    }
}
