/*
 * Runs at launch: it stores device and app version details in preferences, asks the server whether
 * this version needs an upgrade, and then sends the user to the login or landing screen. onCreate
 * starts checkAppVersion. Its callback either shows one of two upgrade dialogs or moves on through
 * proceedAfterSplash or fetchCityList. proceedAfterSplash uses cities already in the local city
 * database and otherwise calls fetchCityList, which rewrites the stored cities before routing. The
 * progress wheel is shown while each request runs and hidden in that request's callback. Each
 * switch to another screen is followed by finish, so the splash screen leaves the back stack.
 */
package com.android.renault.kwid;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.renault.kwid.database.CityDatabase;
import com.android.renault.kwid.model.City;
import com.android.renault.kwid.model.CityApiResponse;
import com.android.renault.kwid.model.UserProfileModel;
import com.android.renault.kwid.model.VersionUpgrade;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.ui.CustomProgressWheel;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.DialogHelper;
import com.android.renault.kwid.utills.Logger;
import com.crashlytics.android.Crashlytics;
import com.renault.kwid.R;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashScreen extends AppCompatActivity {

    /**
     * Spinner shown while the version or city request is running. It is looked up in onCreate
     * before checkAppVersion, which uses it at once.
     */
    private CustomProgressWheel progressWheel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires window features to be requested before setContentView; requesting
        // one afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        // If the package lookup fails, the catch skips everything after it, so no version, device
        // name or ANDROID_ID value is saved on this launch.
        try {
            String deviceName = getDeviceName();
            Logger.error("KWID", "device name: " + deviceName);

            int versionCode = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionCode;
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The version code is stored as text, and checkAppVersion reads it back from
            // preferences as the version it sends.
            AppPreferences.saveValue(this, "APP_VERSION_CODE", String.valueOf(versionCode));
            AppPreferences.saveValue(this, "APP_VERSION_NAME", versionName);
            AppPreferences.saveValue(this, "DEVICE_NAME", deviceName);

            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            Logger.errorMessage("Android id: " + androidId);
            AppPreferences.saveValue(this, "ANDROID_ID", androidId);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.errorMessage("Package name not found " + e.getMessage());
        }

        progressWheel = (CustomProgressWheel) findViewById(R.id.progressbar);

        // Only errors raised while building or sending the request are caught here. The server
        // reply and network failures arrive later, in the callback inside checkAppVersion.
        try {
            checkAppVersion();
        } catch (Exception e) {
            Toast.makeText(this, "Some problem occurred. Please try again", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Builds a readable device label. If the model already starts with the manufacturer name, only
     * the capitalised model is used. Otherwise the capitalised manufacturer is put in front, e.g.
     * manufacturer "acme" and model "X1" give "Acme X1". The startsWith test is case-sensitive, so
     * "acme" with model "Acme X1" gives "Acme Acme X1".
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Changes only the first character and keeps the rest as given. Null or empty input gives "",
     * a string that already starts in upper case comes back unchanged, and "xyz phone" becomes
     * "Xyz phone".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Sends {"method":"versionUpdate","data":{"version":<stored code>}} and returns at once; the
     * branching happens in the callback below. Both progressWheel and the saved APP_VERSION_CODE
     * must be set up by onCreate before this runs.
     */
    private void checkAppVersion() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "versionUpdate");
        JSONObject data = new JSONObject();
        data.put("version", AppPreferences.getString(this, "APP_VERSION_CODE"));
        jsonObject.put("data", data);

        progressWheel.setVisibility(View.VISIBLE);

        Callback<VersionUpgrade> versionUpgradeCallback = new Callback<VersionUpgrade>() {
            @Override
            public void success(VersionUpgrade versionUpgrade, Response response) {
                handleVersionResponse(versionUpgrade, response);
            }


            public void handleVersionResponse(VersionUpgrade versionUpgrade,
                                              Response response) {

                progressWheel.setVisibility(View.GONE);
                // Only a reply with status "T" can lead to an upgrade dialog. The soft flag is
                // tested first, so a reply with both flags set to "1" shows the soft dialog. A
                // null reply or any other status skips the dialogs and calls fetchCityList, which
                // refreshes the city list even if cities are already stored.
                if (versionUpgrade != null && "T".equalsIgnoreCase(versionUpgrade.getStatus())) {
                    if ("1".equals(versionUpgrade.getSoftUpdate())) {
                        showSoftUpgradeDialog();
                    } else if ("1".equals(versionUpgrade.getForceUpdate())) {
                        showForcedUpgradeDialog();
                    } else {
                        proceedAfterSplash();
                    }
                } else {
                    try {
                        fetchCityList();
                    } catch (Exception e) {
                        Toast.makeText(SplashScreen.this, "Some problem occurred. Please try again later", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network or server failure, the spinner is hidden and an error dialog is
                // shown; the user stays on the splash screen and no retry is started here.
                progressWheel.setVisibility(View.GONE);
                AppUtils.showErrorDialog(error, SplashScreen.this);
            }

        };

        ApiClient.checkVersionUpdate("kwidindia", "versionUpdate", jsonObject,
                versionUpgradeCallback);

    }

    // Upgrade dialog without a way to continue: the user can only upgrade or exit.
    private void showForcedUpgradeDialog() {
        AlertDialog.Builder builder;
        // From Lollipop on, the platform Material alert theme is used; older versions fall back to
        // the default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }

        // The dialog cannot be cancelled, so back or a tap outside does not close it. The user
        // must pick upgrade, which opens the store, or exit, which finishes the activity.
        builder.setTitle(R.string.app_upgrade_title).setMessage(R.string.app_upgrade_message)
                .setCancelable(false)
                .setPositiveButton(R.string.upgrade_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPlayStore(false);
                    }
                })
                .setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        AlertDialog dialog = builder.create();
        // Showing a dialog on an activity that is finishing can throw BadTokenException. This can
        // happen when the reply arrives after the user has left.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    // Upgrade dialog that lets the user postpone the upgrade and continue.
    private void showSoftUpgradeDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }

        // Upgrade later continues the same way as a status "T" reply with neither flag set.
        builder.setTitle(R.string.app_upgrade_title)
                .setCancelable(false)
                .setMessage(R.string.app_upgrade_message)
                .setPositiveButton(R.string.upgrade_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPlayStore(true);
                    }
                })
                .setNegativeButton(R.string.upgrade_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        proceedAfterSplash();
                    }
                });

        AlertDialog dialog = builder.create();
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Opens the store page through the market: scheme and finishes the splash screen. If no app
     * handles that intent, the error is sent to Crashlytics, a toast is shown, and the dialog the
     * user came from is shown again. On the forced path this still offers only upgrade or exit.
     */
    private void openPlayStore(boolean fromSoftDialog) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.renault.kwid")));
            finish();
        } catch (ActivityNotFoundException e) {
            Crashlytics.logException(e);
            Toast.makeText(SplashScreen.this, "Play store not found. Please retry.", Toast.LENGTH_LONG).show();
            if (fromSoftDialog) {
                showSoftUpgradeDialog();
            } else {
                showForcedUpgradeDialog();
            }
        }
    }

    /**
     * Routes by stored data. With at least one city in the database, the saved profile decides
     * between the landing and login screens. With no cities, it fetches the list when a network is
     * available and otherwise shows the no-connection dialog.
     */
    private void proceedAfterSplash() {

        CityDatabase db = new CityDatabase(this);
        ArrayList<City> allCities = db.getAllCities();

        if (allCities != null && allCities.size() > 0) {
            Logger.error("KWID", "" + allCities.size());

            UserProfileModel profileModel = AppPreferences.getUserProfile(getApplicationContext());

            if (profileModel != null && profileModel.isUserLoggedIn()) {
                openLandingScreen();
            } else {
                openLoginScreen();
            }
        } else {
            if (AppUtils.isNetworkAvailable(getApplication())) {
                // An error while building the city request is only logged, and the user stays on
                // the splash screen.
                try {
                    fetchCityList();
                } catch (Exception e) {
                    Logger.error("KWID", "exception: " + e.getMessage());
                }
            } else {
                DialogHelper.showNoConnectionDialog(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Sends {"method":"getCity"}, writes the reply's cities into the city database, and then
     * routes by login state the same way proceedAfterSplash does. The write happens before
     * routing, so a later proceedAfterSplash finds cities stored and skips this request.
     */
    private void fetchCityList() throws Exception {

        progressWheel.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "getCity");

        Callback<CityApiResponse> callback = new Callback<CityApiResponse>() {
            @Override
            public void success(CityApiResponse cityApiResponse, Response response) {
                handleCityResponse(cityApiResponse, response);
            }

            public void handleCityResponse(CityApiResponse cityApiResponse, Response response) {
                progressWheel.setVisibility(View.GONE);
                CityDatabase db = new CityDatabase(SplashScreen.this);
                db.replaceAllCities(cityApiResponse.getCities());

                UserProfileModel profileModel = AppPreferences.getUserProfile(getApplicationContext());
                if (profileModel != null) {
                    Log.i("devtag", "loadCityListAndGoNext: " + profileModel.toString());
                } else {
                    Log.i("devtag", "loadCityListAndGoNext: userprofile found null");
                }
                if (profileModel != null && profileModel.isUserLoggedIn()) {
                    openLandingScreen();
                } else {
                    openLoginScreen();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressWheel.setVisibility(View.GONE);
                AppUtils.showErrorDialog(error, SplashScreen.this);
            }
        };

        ApiClient.requestCity("kwidindia", "getCity", jsonObject, callback);

    }

    /**
     * finish removes the splash screen, so pressing back on the next screen does not return here.
     */
    private void openLoginScreen() {
        startActivity(new Intent(this, LoginScreen.class));
        finish();
    }

    private void openLandingScreen() {
        startActivity(new Intent(this, LandingScreen_Revamp.class));
        finish();
    }


    @Override
    public void onStart() {
        // The screen view is logged under the simple class name, "SplashScreen", before the
        // platform's onStart runs.
        AnalyticsTracker.trackScreen(getClass().getSimpleName());

        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
