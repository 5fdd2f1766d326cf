/*
 * Robolectric tests of app start. Each test builds a SplashScreen with start and reads the next
 * started intent to see whether it opens the login or the home screen. For version checks,
 * backend.setLatestVersion sets the latest and minimum codes that the app's code is compared
 * against. The After method resets both codes to 1, so other tests see no update dialog. The
 * remaining cases use stored cities, a saved profile, or no active network to steer the start.
 */
package com.android.renault.kwid;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.android.renault.kwid.database.CityDatabase;
import com.android.renault.kwid.model.City;
import com.android.renault.kwid.model.UserProfileModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.renault.kwid.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends KwidTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetVersion() {
        // The backend is shared, so a version left at 5 by these tests would put dialogs in front
        // of later splash starts.
        backend.setLatestVersion(1, 1);
    }

    private SplashScreen start() {
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    @Test
    public void firstStartStoresCitiesAndOpensLogin() throws Exception {
        SplashScreen splash = start();
        assertEquals(nextStarted(splash).getComponent().getClassName(), LoginScreen.class.getName());
        // The stored version code is "1". With latest and minimum both 1, neither comparison
        // triggers a dialog, so the splash goes straight to login.
        assertEquals("1", AppPreferences.getString(context, "APP_VERSION_CODE"));
        assertNotNull(AppPreferences.getString(context, "DEVICE_NAME"));
        ArrayList<City> cities = new CityDatabase(context).getAllCities();
        assertFalse(cities.isEmpty());
    }

    @Test
    public void signedInUserWithCitiesGoesHomeWithoutFetchingCities() throws Exception {
        City city = new City();
        city.setCityId("x1");
        city.setCityName("Stored Only");
        ArrayList<City> stored = new ArrayList<>();
        stored.add(city);
        // The second city has no name. Exactly one city, "Stored Only", is expected afterwards, so
        // the nameless row is not returned and no server list replaces the stored one.
        stored.add(new City()); // a city the server sent without a name
        new CityDatabase(context).replaceAllCities(stored);
        UserProfileModel profile = new UserProfileModel();
        profile.setUserLoggedIn(true);
        AppPreferences.saveUserProfile(context, profile);

        SplashScreen splash = start();
        assertEquals(nextStarted(splash).getComponent().getClassName(), LandingScreen_Revamp.class.getName());
        ArrayList<City> cities = new CityDatabase(context).getAllCities();
        assertEquals(1, cities.size());
        assertEquals("Stored Only", cities.get(0).getCityName());
    }

    private AlertDialog dialogAfterVersionCheck(int latest, int minimum) throws Exception {
        backend.setLatestVersion(latest, minimum);
        start();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Returns once any alert is shown, so each caller checks its button text to tell the
        // update kinds apart.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionOffersUpgradeLater() throws Exception {
        // Code 1 is below latest 5 but not below minimum 1, which is a soft update, so the
        // negative button offers upgrade_later.
        AlertDialog dialog = dialogAfterVersionCheck(5, 1);
        assertEquals(context.getString(R.string.upgrade_later),
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void unsupportedVersionOnlyOffersUpgradeOrExit() throws Exception {
        // Code 1 is below minimum 3, which is a forced update, so the negative button offers only
        // exit.
        AlertDialog dialog = dialogAfterVersionCheck(5, 3);
        assertEquals(context.getString(R.string.exit),
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void offlineWithoutCitiesShowsNoConnection() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline. Nothing in this test stores cities,
        // so the splash must show no_connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        start();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(context.getString(R.string.no_connection),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
