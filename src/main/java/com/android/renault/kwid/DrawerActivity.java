/*
 * Base activity that hosts the top navigation drawer and turns drawer selections into screen
 * launches. onCreate installs the toolbar and reads the stored user type, then hands the drawer
 * layout and toolbar to NavigationDrawerFragment. Selections arrive through the IndexCallback
 * method onIndexChanged, which defers navigateTo by 300 ms. It also gives subclasses a
 * one-permission-at-a-time request flow: requestPermission remembers the permission, then either
 * asks the system or redirects to settings, and calls the overridable onPermissionGranted once
 * access exists. Back presses close an open drawer before leaving the activity.
 */
package com.android.renault.kwid;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.android.renault.kwid.fragment.NavigationDrawerFragment;
import com.android.renault.kwid.model.UserProfileModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.DialogHelper;
import com.android.renault.kwid.utills.IndexCallback;
import com.android.renault.kwid.utills.Logger;
import com.renault.kwid.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DrawerActivity extends AppCompatActivity implements IndexCallback {

    /**
     * Assigned in onCreate from the layout; onBackPressed dereferences it, so the layout must
     * contain R.id.fragment_drawer.
     */
    public NavigationDrawerFragment drawerFragment;
    public Toolbar toolbar;
    private String defaultText = "";
    private int selectedPosition = 0;
    /**
     * Defaults to "user" and is replaced by loadUserType only when a stored profile has a non-null
     * type; in this class it is read only for logging.
     */
    private String userType = "user";
    int counter = 0;
    /**
     * Permission passed to the latest requestPermission call; the result callback reports this
     * value, so a second request made before the first answer changes which permission gets
     * reported.
     */
    private String pendingPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_topdrawer);

        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        // getSupportActionBar() returns the toolbar only after setSupportActionBar, so the logo
        // has to be set after this call.
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.drawable.renault_logo);
        loadUserType();
        // Drawer setup needs the fragment declared in the inflated layout and the toolbar already
        // installed above.
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
        drawerFragment.setUp(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), toolbar);
    }

    /**
     * Reads the saved profile from AppPreferences; a missing profile or a null type keeps the
     * default value.
     */
    private void loadUserType() {
        UserProfileModel userProfileModel = AppPreferences.getUserProfile(getApplicationContext());
        if (userProfileModel != null) {
            if (userProfileModel.getUserType() != null) {
                userType = userProfileModel.getUserType();
            }
        }
    }

    public void setSelectedPosition(int selection) {
        selectedPosition = selection;
    }

    @Override
    public void onIndexChanged(final int index) {
        Logger.error("KWID", "Open " + index);
        int delay = 300;
        // The Handler binds to the calling thread's Looper, so navigateTo runs on that same thread
        // 300 ms later; calling this from a thread without a Looper throws.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateTo(index);
            }
        }, delay);
    }

    /**
     * Indices 0 to 4 open only when synced data exists (countPageData() > 0) and otherwise show a
     * toast. Indices 5 to 9 always open, and any other index does nothing. Analytics failures are
     * caught and logged so they never block navigation.
     */
    private void navigateTo(int index) {
        // Stays null when data is not synced or the index is outside 0 to 9, and the launch step
        // at the end is then skipped.
        Intent intent = null;
        Logger.error("KWID", "user type: " + userType);
        switch (index) {
            case 0:
                // Each gated case queries the lead database afresh; a count of 0 means no synced
                // page data yet, so only the toast is shown.
                if (ApplicationController.getLeadDatabase().countPageData() > 0) {
                    try {
                        AnalyticsTracker.trackEvent(getClass().getSimpleName(), "NAVIGATON_HAMBURGER_MENU", "TAP_GALLERY", null);
                    } catch (Exception exp) {
                        Logger.error("KWID", "exception: " + exp.getMessage());
                    }
                    intent = new Intent(this, ModelGalleryScreenRevamp.class);
                } else {
                    Toast.makeText(this, getString(R.string.data_not_synced_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (ApplicationController.getLeadDatabase().countPageData() > 0) {
                    try {
                        AnalyticsTracker.trackEvent(getClass().getSimpleName(), "NAVIGATON_HAMBURGER_MENU", "TAP_360_VIEW", null);
                    } catch (Exception exp) {
                        Logger.error("KWID", "exception: " + exp.getMessage());
                    }
                    intent = new Intent(this, WebView360Screen.class);
                } else {
                    Toast.makeText(this, getString(R.string.data_not_synced_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (ApplicationController.getLeadDatabase().countPageData() > 0) {
                    try {
                        AnalyticsTracker.trackEvent(getClass().getSimpleName(), "NAVIGATON_HAMBURGER_MENU", "TAP_SPECIFICATION", null);
                    } catch (Exception exp) {
                        Logger.error("KWID", "exception: " + exp.getMessage());
                    }
                    intent = new Intent(this, SpecificationScreen.class);
                } else {
                    Toast.makeText(this, getString(R.string.data_not_synced_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if (ApplicationController.getLeadDatabase().countPageData() > 0) {
                    try {
                        AnalyticsTracker.trackEvent(getClass().getSimpleName(), "NAVIGATON_HAMBURGER_MENU", "TAP_COMPARE", null);
                    } catch (Exception exp) {
                        Logger.error("KWID", "exception: " + exp.getMessage());
                    }
                    intent = new Intent(this, CompareActivity.class);
                } else {
                    Toast.makeText(this, getString(R.string.data_not_synced_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                if (ApplicationController.getLeadDatabase().countPageData() > 0) {
                    try {
                        AnalyticsTracker.trackEvent(getClass().getSimpleName(), "NAVIGATON_HAMBURGER_MENU", "TAP_COLOR", null);
                    } catch (Exception exp) {
                        Logger.error("KWID", "exception: " + exp.getMessage());
                    }

                    intent = new Intent(this, ClimberModelColorScreen.class);
                } else {
                    Toast.makeText(this, getString(R.string.data_not_synced_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                try {
                    AnalyticsTracker.trackEvent(getClass().getSimpleName(), "NAVIGATON_HAMBURGER_MENU", "TAP_PRICE", null);
                } catch (Exception exp) {
                    Logger.error("KWID", "exception: " + exp.getMessage());
                }

                intent = new Intent(this, PriceScreenActivity.class);
                break;
            case 6:
                try {
                    AnalyticsTracker.trackEvent(getClass().getSimpleName(), "NAVIGATON_HAMBURGER_MENU", "TAP_ACCESSORIES", null);
                } catch (Exception exp) {
                    Logger.error("KWID", "exception: " + exp.getMessage());
                }

                intent = new Intent(this, FeatureCategoryActivity.class);
                break;
            case 7:
                try {
                    AnalyticsTracker.trackEvent(getClass().getSimpleName(), "NAVIGATON_HAMBURGER_MENU", "TAP_BUZZ", null);
                } catch (Exception exp) {
                    Logger.error("KWID", "exception: " + exp.getMessage());
                }

                intent = new Intent(this, NotificationScreen.class);
                break;
            case 8:
                try {
                    AnalyticsTracker.trackEvent(getClass().getSimpleName(), "NAVIGATON_HAMBURGER_MENU", "TAP_BOOKING", null);
                } catch (Exception exp) {
                    Logger.error("KWID", "exception: " + exp.getMessage());
                }

                intent = new Intent(this, BookingHistoryScreen.class);
                break;
            case 9:
                try {
                    AnalyticsTracker.trackEvent(getClass().getSimpleName(), "NAVIGATON_HAMBURGER_MENU", "TAP_CONTACT", null);
                } catch (Exception exp) {
                    Logger.error("KWID", "exception: " + exp.getMessage());
                }

                intent = new Intent(this, ContactUsScreen.class);
                break;
        }
        // The transition is applied right after startActivity so it affects this launch; a
        // toast-only or unknown index starts nothing and applies no transition.
        if (intent != null) {
            startActivity(intent);
            AppUtils.applyTransition(this, "next");
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press; only when the drawer is closed does the activity
        // handle back as usual.
        if (drawerFragment.isDrawerOpen()) {
            drawerFragment.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context with Calligraphy lets its font injection apply to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    /**
     * Traced cases: on a first request the permission is not granted and the stored flag is false,
     * so the flag is saved and the system dialog is shown with code 100. After a plain denial the
     * rationale check is true, so it asks again. After a denial with "don't ask again" the
     * rationale check is false and the flag is true, so the settings dialog appears instead. If
     * access is already granted, it goes straight to onPermissionGranted.
     */
    protected void requestPermission(String permission) {
        // Stored before any branch so that onRequestPermissionsResult can report it once the
        // asynchronous system dialog answers.
        pendingPermission = permission;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            //If permission was already requested once, then redirect user to settings
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                    && AppPreferences.getBoolean(this, permission, false)) {
                DialogHelper.showActionDialog(this, "Permission Required", "Kindly grant required permissions in " +
                        "Application Settings under Permissions", new DialogInterface.OnClickListener
                        () {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.openAppSettings(DrawerActivity.this);
                    }
                });
            } else {
                //Remember that the permission has been requested
                AppPreferences.putBoolean(this, permission, true);
                // Request code 100 must match the case in onRequestPermissionsResult; the
                // preference just written is keyed by the permission string itself.
                ActivityCompat.requestPermissions(this, new String[]{permission}, 100);
            }
        } else {
            onPermissionGranted(pendingPermission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        switch (requestCode) {
            case 100:
                // Android delivers an empty grantResults array when the request is interrupted;
                // that case and a denial both end without a callback. Only the first result is
                // checked because exactly one permission is requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Reports the stored pendingPermission, not the entry from the permissions
                    // array.
                    onPermissionGranted(pendingPermission);
                }
                break;
        }
    }

    /**
     * Called when requested permission is granted by user
     *
     * @param permission Permission that granted by user
     */
    public void onPermissionGranted(String permission) {
    }
}
