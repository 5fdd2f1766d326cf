/*
 * Robolectric tests of the home screen. Each test first saves a logged-in profile with signIn,
 * then builds LandingScreen_Revamp through openHome, which returns only after the home-page
 * request has been answered. The tests then check the page data and preferences that the answer
 * stored, and the screens that taps start. The next and tapRow helpers reduce each started intent
 * to its target class name, or to null when nothing started. A test that sets a backend method to
 * fail clears that flag in a finally block, because the backend object is shared through the
 * static field in KwidTestBase.
 */
package com.android.renault.kwid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.renault.kwid.database.LeadDatabase;
import com.android.renault.kwid.model.GalleryApiResponse;
import com.android.renault.kwid.model.UserProfileModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.google.gson.Gson;
import com.renault.kwid.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends KwidTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Must run before openHome, because the home screen reads the saved profile when it is built.
     * The user type and login source are the only fields the tests below vary.
     */
    private void signIn(String userType, String loginSource) {
        UserProfileModel profile = new UserProfileModel();
        profile.setUserId("501");
        profile.setProfileName("Priya Raman");
        profile.setUserType(userType);
        profile.setLoginSource(loginSource);
        profile.setUserLoggedIn(true);
        AppPreferences.saveUserProfile(context, profile);
    }

    /**
     * getNextStartedActivity removes the intent it returns. A second call therefore reports the
     * following start, not the same one, and returns null once none are left.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Reduces a drawer tap to a class name in the same way as next. tapDrawerRow idles the main
     * looper before and after the click, so starts that the click posts are already recorded.
     */
    private static String tapRow(DrawerActivity activity, int row) {
        Intent intent = tapDrawerRow(activity, row);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void homeSyncsEverySectionAndMoodImageOpensItsGalleryTab() throws Exception {
        signIn("customer", "DirectSource");
        LandingScreen_Revamp home = openHome();

        LeadDatabase pages = ApplicationController.getLeadDatabase();
        // Seven pages are expected, one for each key in the loop below. An extra or missing page
        // fails here, before the per-page checks run.
        assertEquals(7, pages.countPageData());
        for (String page : new String[]{"web360_page", "gallery_page", "feature_page", "compare_page", "versions",
                "colors_page", "climber_colors_page"}) {
            // The page key is passed as the assertion message, so a failure names the empty page.
            assertFalse(page, pages.getPageData(page).isEmpty());
        }
        // Parsing into GalleryApiResponse proves that the stored gallery text is JSON of the
        // expected shape, not just any non-empty string.
        GalleryApiResponse gallery = new Gson().fromJson(pages.getPageData("gallery_page"), GalleryApiResponse.class);
        assertNotNull(gallery.getGallery());
        assertEquals("5000", AppPreferences.getString(context, "BOOKING_AMOUNT"));
        assertEquals("1", AppPreferences.getString(context, "CASH_VISIBILITY"));
        // The expected URLs come from backend.imageUrl, so they include the port the server was
        // given when it started. Fixed strings would not match that port.
        assertEquals(backend.imageUrl("price_08"), AppPreferences.getString(context, "PRICE_IMAGE_URL"));
        assertEquals(backend.imageUrl("price_amt"), AppPreferences.getString(context, "PRICE_IMAGE_KWID_AMT_URL"));
        assertEquals("Have a look at the Kwid", AppPreferences.getString(context, "SHARE_TEXT_SUBJECT"));
        assertEquals("true", AppPreferences.getString(context, "TEST_DRIVE_FLAG"));
        // The false default makes a missing DATA_SYNCED key fail, just as an explicit false would.
        assertTrue(AppPreferences.getBoolean(context, "DATA_SYNCED", false));

        ViewPager moods = (ViewPager) home.findViewById(R.id.mood_pager);
        // The loop below scans only the pager's attached children. It relies on both of the two
        // pages being laid out, which holds with ViewPager's default offscreen limit of one.
        assertEquals(2, moods.getAdapter().getCount());
        View interior = null;
        for (int i = 0; i < moods.getChildCount(); i++) {
            TextView tag = (TextView) moods.getChildAt(i).findViewById(R.id.imagetag);
            if ("Interior".equals(tag.getText().toString())) interior = moods.getChildAt(i);
        }
        // If no child carries the "Interior" tag, interior is still null here, and the click
        // throws NullPointerException instead of failing an assertion.
        interior.findViewById(R.id.imageItem).performClick();
        Intent galleryScreen = shadowOf(home).getNextStartedActivity();
        assertEquals(ModelGalleryScreenRevamp.class.getName(), galleryScreen.getComponent().getClassName());
        // The -1 default shows whether the extra is missing. The Interior image must open the
        // gallery on tab 1.
        assertEquals(1, galleryScreen.getIntExtra("TAB", -1));

        // next removes the test-drive intent, so the getNextStartedActivity call below sees only
        // the start caused by the amt_entry tap.
        home.findViewById(R.id.test_drive_entry).performClick();
        assertEquals(TestDriveScreen.class.getName(), next(home));
        home.findViewById(R.id.amt_entry).performClick();
        Intent amt = shadowOf(home).getNextStartedActivity();
        assertEquals(ExploreAMTVariantActivity.class.getName(), amt.getComponent().getClassName());
        // The data_key extra must be a Serializable List, or the cast throws. It must also hold at
        // least one item.
        assertFalse(((java.util.List<?>) amt.getSerializableExtra("data_key")).isEmpty());
    }

    /**
     * The h1000dp qualifier gives a tall screen. tapDrawerRow looks up each row's view holder by
     * position, and that lookup finds only rows that are laid out.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void drawerRowsNeedSyncedDataThenOpenTheirScreens() throws Exception {
        signIn("customer", "DirectSource");
        // The home-page failure covers only this first openHome. The finally block clears it even
        // if the open throws, so the second openHome below, and other tests, get real answers.
        backend.setFailing(Backend.HOME_PAGE, true);
        LandingScreen_Revamp home;
        try {
            home = openHome();
        } finally {
            backend.setFailing(Backend.HOME_PAGE, false);
        }
        // A failed home-page request leaves no page data stored at all.
        assertEquals(0, ApplicationController.getLeadDatabase().countPageData());
        // Each of rows 0 to 4 must start nothing and show data_not_synced_error. ShadowToast.reset
        // makes each check read only the toast from its own tap.
        for (int row = 0; row < 5; row++) {
            ShadowToast.reset();
            assertNull(tapRow(home, row));
            assertEquals(context.getString(R.string.data_not_synced_error), ShadowToast.getTextOfLatestToast());
        }

        // The second openHome succeeds because the failure flag is now cleared, and it fills the
        // database. The drawer rows are then tapped on this new home.
        LandingScreen_Revamp first = home;
        home = openHome();
        // Back on the first home, back closes its own open drawer and keeps the screen.
        DrawerLayout drawer = (DrawerLayout) first.findViewById(R.id.drawer);
        // Passing false opens the drawer without animation, so it is already open when back is
        // pressed.
        drawer.openDrawer(GravityCompat.START, false);
        first.onBackPressed();
        // With the drawer open, back must close the drawer instead of finishing the activity.
        assertFalse(first.isFinishing());
        // The screens are listed in drawer order. The row index is the array index, so reordering
        // the rows fails at the first row that shifts.
        Class<?>[] screens = {ModelGalleryScreenRevamp.class, WebView360Screen.class, SpecificationScreen.class,
                CompareActivity.class, ClimberModelColorScreen.class, PriceScreenActivity.class,
                FeatureCategoryActivity.class, NotificationScreen.class, BookingHistoryScreen.class,
                ContactUsScreen.class};
        for (int row = 0; row < screens.length; row++) {
            assertEquals(screens[row].getName(), tapRow(home, row));
        }
    }

    @Test
    public void logoutClearsSessionAndNextStartOpensLogin() throws Exception {
        signIn("agent", "DirectSource");
        LandingScreen_Revamp home = openHome();
        // For an "agent" user the bottom_partnrlogin view must be GONE.
        assertEquals(View.GONE, home.findViewById(R.id.bottom_partnrlogin).getVisibility());

        home.findViewById(R.id.logout_button).performClick();
        // With the DirectSource login source the profile is removed during the click itself. The
        // Google test below shows a later clear.
        assertNull(AppPreferences.getUserProfile(context));
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set so that back from the login screen cannot return to
        // the home screen.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(home.isFinishing());

        // Setting version (1, 1) keeps the splash free of update dialogs, so it routes on the
        // cleared profile and must open the login screen.
        backend.setLatestVersion(1, 1);
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(LoginScreen.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void googleUserIsSignedOutOfGoogleBeforeLoginOpens() throws Exception {
        signIn("agent", "Google");
        final LandingScreen_Revamp home = openHome();
        // The profile is checked right after the click, before any looper idling. At that point it
        // must still be present.
        home.findViewById(R.id.logout_button).performClick();
        // The stand-in client connects on the main looper; only then is the session cleared.
        assertNotNull(AppPreferences.getUserProfile(context));
        // nextStarted idles the main looper until a start appears. After the login screen has
        // started, the profile must be gone.
        assertEquals(LoginScreen.class.getName(), nextStarted(home).getComponent().getClassName());
        assertNull(AppPreferences.getUserProfile(context));
    }

    @Test
    public void contestRefusesEmptySloganAndSendsOne() throws Exception {
        signIn("customer", "DirectSource");
        LandingScreen_Revamp home = openHome();
        home.findViewById(R.id.contest_entry).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(KwidContestActivity.class.getName(), intent.getComponent().getClassName());
        // The contest screen's image URL is passed in the intent, built from the same backend base
        // as the other images.
        assertEquals(backend.imageUrl("contest"), intent.getStringExtra("contest_image"));

        // The intent just captured is passed to buildActivity, so the contest screen receives the
        // contest_image extra.
        final KwidContestActivity contest = Robolectric.buildActivity(KwidContestActivity.class, intent).setup().get();
        EditText slogan = (EditText) contest.findViewById(R.id.slogan);
        // The slogan count is recorded first because the backend is static and may already hold
        // slogans from other tests.
        int before = backend.slogans().size();
        // A slogan of spaces only counts as empty. It must set the home_slogan_required error and
        // post nothing, so the count stays at before.
        slogan.setText("   ");
        contest.findViewById(R.id.send_slogan).performClick();
        assertEquals(context.getString(R.string.home_slogan_required), slogan.getError().toString());
        assertEquals(before, backend.slogans().size());

        slogan.setText("Live the SUV life");
        contest.findViewById(R.id.send_slogan).performClick();
        // The screen finishes only after the server answers. waitUntil idles the main looper until
        // that happens, or fails after 30 seconds.
        waitUntil(contest::isFinishing);
        assertEquals(before + 1, backend.slogans().size());
        // The new slogan is appended, so it sits at index before, the old count.
        assertEquals("Live the SUV life", backend.slogans().get(before).get("slogan").getAsString());
        assertEquals("Thank you, your slogan has been sent.", ShadowToast.getTextOfLatestToast());
    }
}
