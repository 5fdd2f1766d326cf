/*
 * Robolectric tests that drive the booking flows from the screens through to the server records
 * that the shared `backend` holds. Each test first saves a profile as the signed-in user, opens
 * the home screen so car data syncs, then fills forms by view id and taps list popups through the
 * helpers below. PostingWebView replaces the web view's loading: it sends the payment form over
 * real HTTP and reports the redirect target to the page's client. Lead uploads are not run
 * automatically; runLeadUploads drains the started-service queue by hand, so the tests control
 * when queued leads reach the server.
 */
package com.android.renault.kwid;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.android.renault.kwid.adapter.BookingAdapter;
import com.android.renault.kwid.model.BookingHistory;
import com.android.renault.kwid.model.UserProfileModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.service.LeadUploadService;
import com.android.renault.kwid.service.PullCityIntentService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renault.kwid.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses `backend`, `openHome` and `waitUntil` unqualified, so they come from KwidTestBase;
 * `waitUntil` polls a condition.
 */
public class BookingTest extends KwidTestBase {

    /**
     * Robolectric's application, used for preferences, string resources and sending broadcasts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The web view's engine: posts the form, then finishes the page it is redirected to. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static so the test can read the body after the payment screen has finished; it keeps the
         * previous test's value until the next post overwrites it.
         */
        static String posted;
        /**
         * The WebView being shadowed, needed as the first argument of onPageFinished.
         */
        @RealObject private WebView view;

        /**
         * Makes a real POST, reads the redirect target from the Location header and hands it to
         * the client as the finished page; if the reply has no Location header, `next` is null.
         */
        @Implementation
        protected void postUrl(String url, byte[] body) {
            // The body is recorded before the request is sent, decoded with the platform default
            // charset.
            final String next = httpPost(url, posted = new String(body), "Location");
            // Posting to the main looper rather than calling the client directly delivers the
            // callback after postUrl returns, so it runs only when the test idles or waits.
            new Handler(Looper.getMainLooper()).post(() -> getWebViewClient().onPageFinished(view, next));
        }
    }

    /** POSTs a form body; gives the named response header, or the body when header is null. */
    static String httpPost(String url, String body, String header) {
        // Any connection or I/O failure becomes an unchecked exception, so the test fails at the
        // call without declaring IOException.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Without this, the connection would follow a 3xx reply and the Location header would
            // be read from the final response instead.
            c.setInstanceFollowRedirects(false);
            c.setDoOutput(true);
            // Writing to the output stream with doOutput set makes HttpURLConnection send a POST.
            c.getOutputStream().write(body.getBytes("UTF-8"));
            // Forces the request out and the status line in; the code is ignored, so an error
            // status does not throw when only a header is asked for.
            c.getResponseCode();
            // The "\\A" delimiter makes the Scanner return the whole stream as one token; on an
            // error status, getInputStream throws, and an empty body makes next() throw, both
            // wrapped as IllegalStateException.
            return header != null ? c.getHeaderField(header) : new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The user type passed in decides which flow a screen offers: "customer" for the OTP and
     * payment path, "agent" for the COD and queued-lead path exercised below.
     */
    private void signIn(String userId, String type, String name, String mobile) {
        UserProfileModel p = new UserProfileModel();
        p.setUserId(userId);
        p.setUserType(type);
        p.setProfileName(name);
        p.setProfileEmail("buyer@mail.example");
        p.setMobileNumber(mobile);
        p.setLoginSource("DirectSource");
        AppPreferences.saveUserProfile(context, p);
    }

    /** The home screen once it has synced the car data; customers' cities come from the daily city pull. */
    private LandingScreen_Revamp home(boolean pullCities) throws Exception {
        LandingScreen_Revamp home = openHome();
        // openHome must have completed the car data sync, or later variant and colour picks have
        // nothing to show.
        assertTrue(AppPreferences.getBoolean(context, "DATA_SYNCED", false));
        // handleIntent runs the service's work synchronously on the test thread, filling the city
        // database before the method returns.
        if (pullCities) Robolectric.buildIntentService(PullCityIntentService.class, new Intent()).create().handleIntent();
        return home;
    }

    /**
     * Dialog and Activity share no supertype with findViewById, hence the branch; any other object
     * fails the Activity cast.
     */
    private static void type(Object in, int id, String text) {
        ((TextView) (in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id))).setText(text);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /**
     * String.valueOf turns a missing error into the text "null", so an assertion on an unset error
     * fails with a readable value.
     */
    private static String error(Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getError());
    }

    private static void idle() {
        // Runs every task already due on the main looper, such as posted callbacks and click
        // follow-ups.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a list popup and taps its row. */
    private static void tapPopupRow(Runnable open, int row) throws Exception {
        // Remembering the previous popup lets the wait tell the newly opened one apart from a
        // stale one still reported as latest.
        final ListPopupWindow before = ShadowListPopupWindow.getLatestListPopupWindow();
        open.run();
        waitUntil(() -> ShadowListPopupWindow.getLatestListPopupWindow() != before && ShadowListPopupWindow.getLatestListPopupWindow().isShowing());
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // The row view is built from the adapter rather than taken from the list, which may not
        // have laid out its children yet.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        idle();
    }

    /** Types "Chen", picks Chennai from the suggestions, then the first of its dealers. */
    private static void pickCityAndDealer(Activity screen) throws Exception {
        // The city list fills in the background, and the suggestions below come from it, so an
        // empty database would leave the dropdown empty.
        waitUntil(() -> !ApplicationController.getCityDatabase().getAllCities().isEmpty());
        final AutoCompleteTextView city = screen.findViewById(R.id.city);
        city.requestFocus();
        city.setText("Chen");
        // AutoCompleteTextView filters asynchronously after text changes; waiting on the adapter
        // count covers that delay.
        waitUntil(() -> city.getAdapter().getCount() > 0);
        tapPopupRow(city::showDropDown, 0);
        // Picking a city shows a loading dialog while its dealers load; opening the dealer popup
        // before it closes would find no dealers.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        tapPopupRow(screen.findViewById(R.id.dealer)::performClick, 0);
    }

    /** Fills the pre-book form: typed fields (name null: kept from the profile), city, dealer, variant 2 and its second colour. */
    private static void fillPreBook(Activity screen, String name, String mobile) throws Exception {
        // When name is null, email and DSE name are also left as they are, not just the name.
        if (name != null) {
            type(screen, R.id.name, name);
            type(screen, R.id.email, "buyer@mail.example");
            type(screen, R.id.dseName, "Suresh");
        }
        type(screen, R.id.number, mobile);
        pickCityAndDealer(screen);
        // Row 1 is the second variant, the "variant 2" of the method's description.
        tapPopupRow(screen.findViewById(R.id.variants)::performClick, 1);
        RecyclerView colours = screen.findViewById(R.id.color_list);
        // A RecyclerView creates no view holders until measured and laid out, so without these two
        // calls findViewHolderForAdapterPosition returns null.
        colours.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        colours.layout(0, 0, 1000, 200);
        colours.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageButton).performClick();
        idle();
        // The label shows that the colour tap reached the screen's selection state.
        assertEquals("COLOUR - Fiery Red", text(screen.getWindow().getDecorView(), R.id.selectedColor));
    }

    /** Runs the lead uploads that were started, as the system would; returns how many ran. */
    private static int runLeadUploads() {
        // Idling first lets pending main-looper work start its services before the queue is read.
        idle();
        int runs = 0;
        // getNextStartedService removes each intent it returns, so every started upload runs once
        // and other started services are dropped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(LeadUploadService.class.getName())) {
                // Runs the upload synchronously; the server reply may still arrive later, hence
                // callers wait on unsynced().
                Robolectric.buildIntentService(LeadUploadService.class, i).create().handleIntent();
                runs++;
            }
        }
        return runs;
    }

    private static JsonObject lead(String mobile) {
        // Gives the earliest matching lead in the backend's list, or null when none matches, which
        // makes a caller's get() throw.
        for (JsonObject l : backend.leads()) if (mobile.equals(l.get("mobile").getAsString())) return l;
        return null;
    }

    private static void confirm() {
        // Throws NullPointerException if no alert dialog has been shown yet.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static int unsynced() {
        // Counts leads in the local database still waiting for upload; zero means the queue has
        // drained.
        return ApplicationController.getLeadDatabase().getUnsyncedLeads().getCount();
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void onlinePreBookVerifiesTheOtpAndPostsThePayment() throws Exception {
        signIn("C1", "customer", "Asha Rao", "9876500001");
        home(true);
        final PreBookScreen screen = Robolectric.buildActivity(PreBookScreen.class).setup().get();
        // A mobile number starting with 0 must fail validation before anything is sent, which the
        // unchanged lead count confirms.
        fillPreBook(screen, null, "0876500001");
        int leads = backend.leads().size();
        screen.findViewById(R.id.live_button).performClick();
        assertEquals(context.getString(R.string.error_customer_mobile_invalid), error(screen, R.id.number));
        assertEquals(leads, backend.leads().size());

        type(screen, R.id.number, "9876500001");
        // The edited email must reach the payment post in place of the profile's address, as the
        // assertion on entered_email checks.
        type(screen, R.id.email, "asha+kwid@mail.example");
        screen.findViewById(R.id.live_button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.otp) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        String good = backend.lastOtp("9876500001");
        // Picks a wrong code that cannot equal the issued one: "1111" when the server issued
        // "0000", else "0000".
        type(otp, R.id.otp, "0000".equals(good) ? "1111" : "0000");
        otp.findViewById(R.id.verify).performClick();
        waitUntil(() -> "Invalid OTP.".equals(ShadowToast.getTextOfLatestToast()));
        type(otp, R.id.otp, good);
        otp.findViewById(R.id.verify).performClick();
        final ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        // The one-element array lets the lambda keep the intent it pulled; an intent without a
        // component is passed over.
        waitUntil(() -> (pay[0] = shadowOf(screen).getNextStartedActivityForResult()) != null && pay[0].intent.getComponent() != null);
        assertEquals(PaymentActivity.class.getName(), pay[0].intent.getComponent().getClassName());

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay[0].intent).setup().get();
        waitUntil(payment::isFinishing);
        // The posted body is "serviceData=" followed by URL-encoded JSON, so the prefix is cut off
        // before decoding and parsing.
        JsonObject sent = new JsonParser().parse(URLDecoder.decode(PostingWebView.posted.substring("serviceData=".length()), "UTF-8")).getAsJsonObject();
        assertEquals("doTransaction asha+kwid@mail.example", sent.get("method").getAsString() + " " + sent.getAsJsonObject("data").get("entered_email").getAsString());
        JsonObject booking = backend.bookings().get(backend.bookings().size() - 1);
        // The booking row is the last one the server stored, recorded with a failure status from
        // the payment post.
        assertEquals("Asha Rao failure", booking.get("name").getAsString() + " " + booking.get("payment_status").getAsString());
        assertEquals(BookingHistoryScreen.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        boolean tracked = false;
        // Any one matching event among all those logged is enough.
        for (FirebaseAnalytics.StandInEvent e : FirebaseAnalytics.standInLoggedEvents()) {
            tracked |= "KWID_PAYMENT_SCREEN".equals(e.name) && "FAILURE".equals(e.params.getString("actionId"));
        }
        assertTrue("payment outcome tracked under the payment screen's tag", tracked);
        // Returning RESULT_OK from the payment screen must close the pre-book screen.
        shadowOf(screen).receiveResult(pay[0].intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
    }

    /**
     * Seeds the server directly with a pre-book lead and an unpaid transaction for user C2, then
     * checks how the history screen shows them.
     */
    @Test
    public void bookingHistoryListsTheUsersBookings() throws Exception {
        // What the app and the (unpaid) payment page record for user C2.
        String saved = httpPost(backend.url() + "/kwidindia/saveLead", ("serviceData={'method':'saveLead','data':{'leadname':'Meera N','mobile':"
                + "'9876500021','city_id':'1','variant':'12','color':'Fiery Red','dealer_id':'101','user_id':'C2','lead_type':'PREBOOK',"
                + "'payment_mod':'ONLINE'}}").replace('\'', '"'), null);
        // The lead_id from the save reply links the transaction to that lead; asking for the
        // Location header keeps the redirect from being followed.
        httpPost(backend.paymentUrl(), ("serviceData={'method':'doTransaction','data':{'user_id':'C2','amount':'5000','lead_id':'"
                + new JsonParser().parse(saved).getAsJsonObject().get("lead_id").getAsString() + "'}}").replace('\'', '"'), "Location");
        signIn("C2", "customer", "Meera N", "9876500021");
        final RecyclerView list = Robolectric.buildActivity(BookingHistoryScreen.class).setup().get().findViewById(R.id.booking_list);
        waitUntil(() -> list.getAdapter() != null);
        // Only the transaction seeded above belongs to user C2, so the list has one row.
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        String date = backend.bookings().get(backend.bookings().size() - 1).get("date").getAsString();
        // Reformats the server's stored date the same way the row should, e.g. 14:30:00 shows as
        // "02:30 PM" after the day, month name and year.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy (hh:mm a)", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date)),
                text(row, R.id.dateTime));
        assertEquals("Meera N", text(row, R.id.name_from));
        assertEquals("Car variant & color RXT 1.0, Fiery Red", text(row, R.id.booked_car_description));
        assertEquals("ONLINE FAILURE", text(row, R.id.payment_mode) + " " + text(row, R.id.payment_status));
        // A failed payment is drawn in the platform's dark red.
        assertEquals(context.getResources().getColor(android.R.color.holo_red_dark), ((TextView) row.findViewById(R.id.payment_status)).getCurrentTextColor());
    }

    /**
     * Raw RecyclerView.Adapter is used so a concrete adapter can be driven without its holder
     * type, hence the unchecked suppression.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void bookingTimeIsShownInTwelveHourForm() {
        // Gson parses leniently, so the single-quoted JSON is accepted.
        BookingHistory b = new Gson().fromJson("{'name':'A','date':'2017-03-05 14:30:00','payment_status':'success'}", BookingHistory.class);
        RecyclerView.Adapter adapter = new BookingAdapter(context, new ArrayList<>(Collections.singletonList(b)));
        // The parent passed to createViewHolder only supplies layout parameters; view type 0 is
        // used.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(holder, 0);
        // 14:30 on the 24-hour clock becomes "02:30 PM" in the twelve-hour form.
        assertEquals("05-Mar-2017 (02:30 PM)", text(holder.itemView, R.id.dateTime));
    }

    @Test
    public void agentBookingsReachTheServerThroughTheLeadQueue() throws Exception {
        // An agent profile, so the screen offers the COD and interested buttons and leads go
        // through the local queue.
        signIn("501", "agent", "Priya Raman", "9800000001");
        // No city pull here; pickCityAndDealer still waits until the city database is non-empty.
        home(false);
        PreBookScreen cod = Robolectric.buildActivity(PreBookScreen.class).setup().get();
        fillPreBook(cod, "Karthik S", "9876500031");
        cod.findViewById(R.id.cod_button).performClick();
        confirm();
        assertTrue(cod.isFinishing());
        // The COD booking is stored locally first, not yet sent.
        assertEquals(1, unsynced());
        boolean explicit = false;   // manifest receivers get no implicit broadcasts since Android 8
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // The lead-added broadcast must name this app's package so a manifest receiver gets
            // it.
            explicit |= "com.android.renault.kwid.leadAdded".equals(i.getAction()) && context.getPackageName().equals(i.getPackage());
        }
        assertTrue(explicit);
        // Exactly one upload service was started for the one queued lead.
        assertEquals(1, runLeadUploads());
        waitUntil(() -> unsynced() == 0);
        JsonObject sent = lead("9876500031");
        assertEquals("COD PREBOOK Suresh 101", sent.get("payment_mod").getAsString() + " " + sent.get("lead_type").getAsString()
                + " " + sent.get("dse_name").getAsString() + " " + sent.get("dealer_id").getAsString());

        // With saveLead failing on the server, the upload runs but the lead must stay queued.
        backend.setFailing("saveLead", true);
        try {
            PreBookScreen direct = Robolectric.buildActivity(PreBookScreen.class).setup().get();
            fillPreBook(direct, "Lata M", "9876500032");
            direct.findViewById(R.id.interested_button).performClick();
            confirm();
            assertEquals(1, runLeadUploads());
            Thread.sleep(300);   // the server's error answer
            idle();
            assertEquals(1, unsynced());
        } finally {
            backend.setFailing("saveLead", false);
        }
        // A connectivity change must start another upload for the lead still queued, which now
        // succeeds.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(1, runLeadUploads());
        waitUntil(() -> unsynced() == 0);
        // The interested button records the lead with payment mode DIRECT.
        assertEquals("DIRECT", lead("9876500032").get("payment_mod").getAsString());
    }

    @Test
    public void testDriveFromHomeStoresALeadThatReachesTheServer() throws Exception {
        signIn("C4", "customer", "Ravi K", "9876500041");
        LandingScreen_Revamp home = home(true);
        home.findViewById(R.id.test_drive_entry).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TestDriveScreen.class.getName(), open.getComponent().getClassName());
        TestDriveScreen screen = Robolectric.buildActivity(TestDriveScreen.class, open).setup().get();
        screen.findViewById(R.id.live_button).performClick();
        // Sending without a city is refused with a toast before any field errors are shown.
        assertEquals(context.getString(R.string.error_customer_city_required), ShadowToast.getTextOfLatestToast());
        pickCityAndDealer(screen);
        screen.findViewById(R.id.live_button).performClick();
        assertEquals(context.getString(R.string.error_dse_name_required), error(screen, R.id.dseName));

        type(screen, R.id.dseName, "Suresh");
        // Editing the city text after picking it must invalidate the pick, so nothing is stored
        // until a city is chosen again from the list.
        type(screen, R.id.city, "Mumbai"); // edited after the pick
        screen.findViewById(R.id.live_button).performClick();
        assertEquals("Please select city from the list only.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(0, unsynced());
        pickCityAndDealer(screen);
        screen.findViewById(R.id.live_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(1, runLeadUploads());
        waitUntil(() -> unsynced() == 0);
        JsonObject sent = lead("9876500041");
        // City id 1 and dealer 101 are what the first suggestion and its first dealer carry on the
        // server.
        assertEquals("TESTDRIVE Ravi K 1 101", sent.get("lead_type").getAsString() + " " + sent.get("leadname").getAsString()
                + " " + sent.get("city_id").getAsString() + " " + sent.get("dealer_id").getAsString());
    }

    @Test
    public void termsIconShowsTheServersTerms() throws Exception {
        signIn("C5", "customer", "Anil P", "9876500051");
        home(true);
        Robolectric.buildActivity(PreBookScreen.class).setup().get().findViewById(R.id.tnc).performClick();
        // The progress dialog shown while the terms load is also an AlertDialog, so it is skipped
        // until the real terms dialog appears.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("The booking amount is refundable until"));
    }
}
