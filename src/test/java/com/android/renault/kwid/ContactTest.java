/*
 * Robolectric tests for the contact screen, the dealer map, the notification inbox and detail
 * screens, the scheduled city refresh, and the analytics calls. Every test starts with a saved
 * profile whose user id and name the screens send with queries and tracking labels. Screen actions
 * are checked through the intents the shadow activity records, data sent to the server through
 * `backend`, and local state through the city and notification stores. The city tests cover both
 * outcomes of a refresh: a successful pull replaces the stored cities and records the update time,
 * a failed one leaves both untouched.
 */
package com.android.renault.kwid;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.renault.kwid.config.AppConstants;
import com.android.renault.kwid.model.City;
import com.android.renault.kwid.model.UserProfileModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.receiver.CityAlarmReceiver;
import com.android.renault.kwid.service.PullCityIntentService;
import com.android.renault.kwid.ui.materialedittext.MaterialEditText;
import com.crashlytics.android.answers.Answers;
import com.daldelia.notification.AppResources;
import com.daldelia.notification.NotificationModel.NotificationOneSignalModel;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.renault.kwid.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Relies on `backend`, `openHome`, `waitUntil` and `tapDrawerRow` from KwidTestBase.
 */
public class ContactTest extends KwidTestBase {

    private Application app;

    /**
     * Saves before every test the profile the screens treat as signed in; its user id "501" is
     * what submitted queries carry.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UserProfileModel profile = new UserProfileModel();
        profile.setUserId("501");
        profile.setProfileName("Priya Raman");
        profile.setUserType("customer");
        AppPreferences.saveUserProfile(app, profile);
    }

    /**
     * Removes and returns the next started activity, or null when the click started none.
     */
    private static Intent clickFor(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void contactRowsStartDialSmsMailAndQueryIsSaved() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        final ContactUsScreen contact = Robolectric.buildActivity(ContactUsScreen.class).setup().get();

        Intent dial = clickFor(contact, R.id.callholder);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + AppConstants.supportPhone, dial.getDataString());
        Intent sms = clickFor(contact, R.id.sms_holder);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:" + AppConstants.appCode, sms.getDataString());
        // The mail row starts a chooser; the SENDTO intent it offers is carried in EXTRA_INTENT.
        Intent mail = clickFor(contact, R.id.contactus_email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + AppConstants.supportEmail, mail.getDataString());

        MaterialEditText query = (MaterialEditText) contact.findViewById(R.id.edit_query);
        contact.findViewById(R.id.contact_submit).performClick();
        // An empty query must show a field error and open no dialog.
        assertEquals(contact.getString(R.string.query_required), query.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        int sent = backend.queries().size();
        query.setText("When does the AMT arrive in Pune?");
        contact.findViewById(R.id.contact_submit).performClick();
        // The screen finishes only after the server has accepted the query.
        waitUntil(() -> contact.isFinishing());
        List<JsonObject> queries = backend.queries();
        assertEquals(sent + 1, queries.size());
        // The new query is appended after the ones already stored, so it sits at index `sent`.
        assertEquals("When does the AMT arrive in Pune?", queries.get(sent).get("description").getAsString());
        assertEquals("501", queries.get(sent).get("user_id").getAsString());
        assertEquals("Thank you, your query has been sent.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nearbyDealersOpenOnTheMapNearestFirst() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(13.0);
        fix.setLongitude(80.22);
        fix.setTime(System.currentTimeMillis());
        // A recent fix gives the screen a current location from which to order dealers.
        shadowOf(locations).simulateLocation(fix);

        final ContactUsScreen contact = Robolectric.buildActivity(ContactUsScreen.class).setup().get();
        contact.findViewById(R.id.contactus_dealer_locate).performClick();
        // peek leaves the intent queued so the next line can take it.
        waitUntil(() -> shadowOf(contact).peekNextStartedActivity() != null);
        Intent map = shadowOf(contact).getNextStartedActivity();
        assertEquals(FullMapActivity.class.getName(), map.getComponent().getClassName());

        FullMapActivity screen = Robolectric.buildActivity(FullMapActivity.class, map).setup().get();
        // Lets the map callbacks run so markers are placed before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        MapFragment fragment = (MapFragment) screen.getFragmentManager().findFragmentById(R.id.map_fragment);
        List<Marker> markers = fragment.standInMap().standInMarkers();
        // Two dealers are shown, and the test expects them ordered by distance from the fix.
        assertEquals(2, markers.size());
        assertEquals("Anna Salai Motors", markers.get(0).getTitle());
        assertEquals("12 Anna Salai, Teynampet, Chennai", markers.get(0).getSnippet());
        assertEquals("OMR Car World", markers.get(1).getTitle());
    }

    /** Delivers a received notification through the OneSignal stand-in; data null: no additional data. */
    private void deliver(String message, JSONObject data) throws Exception {
        OSNotificationPayload payload = new OSNotificationPayload();
        // The id is derived from the message, so each delivery in a test needs a different
        // message.
        payload.notificationId = "id-" + message;
        payload.message = message;
        payload.additionalData = data;
        assertTrue(OneSignal.standInDeliverReceived(app, payload));
        Thread.sleep(5); // each arrives later than the one before
    }

    /**
     * Reads the colour behind a row's item view; a background that is not a ColorDrawable throws
     * ClassCastException.
     */
    private static int background(ListView list, int row) {
        return ((ColorDrawable) list.getChildAt(row).findViewById(AppResources.Id.notification_item1).getBackground()).getColor();
    }

    @Test
    public void receivedNotificationsShowNewestFirstAndOpenedOnesTurnRead() throws Exception {
        JSONObject colours = new JSONObject().put("title", "New colours").put("launchURL", "http://offers.example/colours");
        JSONObject contest = new JSONObject().put("title", "Contest").put("launchURL", "http://offers.example/contest");
        deliver("Pick your colour", colours);
        deliver("Win a Kwid", contest);
        deliver("Service camp this Sunday", null);

        // Drawer row 7 opens the notification inbox.
        Intent inbox = tapDrawerRow(openHome(), 7);
        NotificationScreen screen = Robolectric.buildActivity(NotificationScreen.class, inbox).setup().get();
        ListView list = (ListView) screen.findViewById(AppResources.Id.listView);
        // Makes the ListView create its child rows so getChildAt returns them.
        shadowOf(list).populateItems();
        String[] messages = {"Service camp this Sunday", "Win a Kwid", "Pick your colour"};
        for (int i = 0; i < messages.length; i++) {
            assertEquals(messages[i], ((TextView) list.getChildAt(i).findViewById(AppResources.Id.notification_text1)).getText().toString());
            // Every unopened row starts with this same background colour.
            assertEquals(0xCD000000, background(list, i));
        }

        // Opening through OneSignal, not through the list, must still mark the stored notification
        // as opened.
        assertTrue(OneSignal.standInDeliverOpened("Win a Kwid", contest, false));
        assertEquals(1, NotificationOneSignalModel.findMatching("Contest", "Win a Kwid", "http://offers.example/contest").get(0).opened);

        // Row 2 is the oldest delivery, since the list shows newest first; tapping it opens its
        // launch URL.
        list.getChildAt(2).findViewById(AppResources.Id.notification_item1).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://offers.example/colours", opened.getDataString());
        // Rows are rebuilt so the changed opened state is drawn.
        shadowOf(list).populateItems();
        assertEquals(0x26FFFFFF, background(list, 2));

        list.getChildAt(0).findViewById(AppResources.Id.notification_item1).performClick();
        // Row 0 came with no additional data, so it has no URL and starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void detailShowsTextAndLoadsPicture() throws Exception {
        Intent intent = new Intent(app, NotificationDetailScreen.class)
                .putExtra("IMAGETEXT", "Kwid Climber is here").putExtra("IMAGE", backend.imageUrl("climber"));
        NotificationDetailScreen screen = Robolectric.buildActivity(NotificationDetailScreen.class, intent).setup().get();
        assertEquals("Kwid Climber is here", ((TextView) screen.findViewById(R.id.Text)).getText().toString());
        final ImageView picture = (ImageView) screen.findViewById(R.id.imageView6);
        // The placeholder resource is shown until the picture arrives.
        assertEquals(R.drawable.ic_placeholder_big, shadowOf(picture.getDrawable()).getCreatedFromResId());
        final Drawable placeholder = picture.getDrawable();
        waitUntil(() -> picture.getDrawable() != placeholder);
        TransitionDrawable shown = (TransitionDrawable) picture.getDrawable();
        // The loaded picture is cross-faded in: the bitmap is the last layer of the transition.
        assertTrue(shown.getDrawable(shown.getNumberOfLayers() - 1) instanceof GlideBitmapDrawable);
    }

    @Test
    public void cityAlarmRefreshesCitiesWhenOnlineOnly() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // A refresh alarm is already scheduled at start; its pending intent targets the receiver.
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(CityAlarmReceiver.class.getName(), alarm.getComponent().getClassName());
        // Clearing the cities makes the refresh's effect visible.
        ApplicationController.getCityDatabase().deleteAllCities();

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the receiver must start no service.
        shadowOf(network).setActiveNetworkInfo(null);
        new CityAlarmReceiver().onReceive(app, alarm);
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(network).setActiveNetworkInfo(online);
        new CityAlarmReceiver().onReceive(app, alarm);
        Intent pull = shadowOf(app).getNextStartedService();
        assertEquals(PullCityIntentService.class.getName(), pull.getComponent().getClassName());
        // Runs the service through onStartCommand rather than handleIntent, so its work runs as
        // the service schedules it and is waited on below.
        Robolectric.buildService(PullCityIntentService.class, pull).create().startCommand(0, 1);
        waitUntil(() -> ApplicationController.getCityDatabase().getAllCities().size() == 6);
        assertEquals("Chennai", ApplicationController.getCityDatabase().getAllCities().get(0).getCityName());
        // A successful refresh records the update time in the app preferences.
        assertTrue(app.getSharedPreferences("kwid_preferences", 0).getLong("LAST_UPDATE_TIME", 0) > 0);
    }

    @Test
    public void failedCityRefreshKeepsTheStoredCities() throws Exception {
        City pune = new City();
        pune.setCityId("5");
        pune.setCityName("Pune");
        // A known single city lets the test see whether the failed refresh replaced it.
        ApplicationController.getCityDatabase().replaceAllCities(new ArrayList<>(Collections.singletonList(pune)));
        backend.setFailing("getCity", true);
        try {
            Robolectric.buildService(PullCityIntentService.class, new Intent(app, PullCityIntentService.class)).create().startCommand(0, 1);
            // The log line marks the refresh as finished, so the checks below run only after it
            // failed.
            waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Failed to update data")));
        } finally {
            backend.setFailing("getCity", false);
        }
        assertEquals("Pune", ApplicationController.getCityDatabase().getAllCities().get(0).getCityName());
        // No update time is recorded when the pull fails.
        assertEquals(0, app.getSharedPreferences("kwid_preferences", 0).getLong("LAST_UPDATE_TIME", 0));
    }

    @Test
    public void screenStartsAndEventsReachEveryTracker() throws Exception {
        // All three trackers are reset so the hit and event indexes below count from 0.
        Tracker.standInReset();
        FirebaseAnalytics.standInReset();
        Answers.standInReset();
        NotificationScreen inbox = Robolectric.buildActivity(NotificationScreen.class).setup().get();
        // "&t", "&cd" and "&ea" are the Measurement Protocol hit type, screen name and event
        // action.
        Map<String, String> view = Tracker.standInSentHits().get(0);
        assertEquals("screenview", view.get("&t"));
        assertEquals("KWID_NOTIFICATION_SCREEN", view.get("&cd"));

        // Drawer row 9 opens the contact screen and logs the tap as an event from the current
        // screen.
        Intent contact = tapDrawerRow(inbox, 9);
        assertEquals(ContactUsScreen.class.getName(), contact.getComponent().getClassName());
        Map<String, String> event = Tracker.standInSentHits().get(1);
        assertEquals("event", event.get("&t"));
        assertEquals("KWID_NOTIFICATION_SCREEN", event.get("&cd"));
        assertEquals("TAP_CONTACT", event.get("&ea"));
        FirebaseAnalytics.StandInEvent firebase = FirebaseAnalytics.standInLoggedEvents().get(0);
        assertEquals("KWID_NOTIFICATION_SCREEN", firebase.name);
        assertEquals("NAVIGATON_HAMBURGER_MENU", firebase.params.getString("categoryId"));
        // The label starts with the profile name followed by " | ".
        assertTrue(firebase.params.getString("labelId").startsWith("Priya Raman | "));
        assertEquals("KWID_NOTIFICATION_SCREEN", Answers.standInLoggedEvents().get(0).standInName());

        final ContactUsScreen screen = Robolectric.buildActivity(ContactUsScreen.class, contact).setup().get();
        ((MaterialEditText) screen.findViewById(R.id.edit_query)).setText("Brochure please");
        screen.findViewById(R.id.contact_submit).performClick();
        waitUntil(() -> screen.isFinishing());
        // The HTTP client logs each request as an event, with the URL as category and the status
        // code as action.
        FirebaseAnalytics.StandInEvent http = FirebaseAnalytics.standInLoggedEvents().get(1);
        assertEquals("OKHTTP_CLIENT", http.name);
        assertTrue(http.params.getString("categoryId").endsWith("/kwidindia/saveQuery"));
        assertEquals("200", http.params.getString("actionId"));
    }
}
