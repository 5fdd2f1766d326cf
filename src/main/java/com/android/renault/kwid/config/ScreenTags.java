/*
 * Maps the simple class name of each screen and of two networking classes to a fixed tag string,
 * so code that holds a class or object can look up a stable label for it. Keys come from class
 * references, so renaming a class moves its key with it while the tag value stays the same.
 * Because only the simple name is used, two classes with the same simple name in different
 * packages would share one key, and the later put would win.
 */
package com.android.renault.kwid.config;

import com.android.renault.kwid.BookingHistoryScreen;
import com.android.renault.kwid.CompareActivity;
import com.android.renault.kwid.ContactUsScreen;
import com.android.renault.kwid.DealerLoginScreen;
import com.android.renault.kwid.FeatureCategoryActivity;
import com.android.renault.kwid.FeatureCategoryDetailActivity;
import com.android.renault.kwid.FullMapActivity;
import com.android.renault.kwid.GalleryDetailScreen;
import com.android.renault.kwid.HomeScreen_B;
import com.android.renault.kwid.KwidContestActivity;
import com.android.renault.kwid.LandingScreen_Revamp;
import com.android.renault.kwid.LoginScreen;
import com.android.renault.kwid.ModelColorScreen;
import com.android.renault.kwid.ModelGalleryScreenRevamp;
import com.android.renault.kwid.NotificationScreen;
import com.android.renault.kwid.OTPScreen;
import com.android.renault.kwid.PaymentActivity;
import com.android.renault.kwid.PreBookScreen;
import com.android.renault.kwid.PriceScreenActivity;
import com.android.renault.kwid.SpecificationScreen;
import com.android.renault.kwid.SplashScreen;
import com.android.renault.kwid.TestDriveScreen;
import com.android.renault.kwid.WebView360Screen;
import com.android.renault.kwid.YoutubeScreen;
import com.android.renault.kwid.model.NearbyDealer;
import com.android.renault.kwid.retrofit.LoggingOkClient;
import com.android.renault.kwid.retrofit.RestAdapterFactory;

import java.util.HashMap;

/**
 * This is created to identify current running screen by returning its tag associated with it.
 */
public class ScreenTags {
    public static String lastUpdateTimeKey = "LAST_UPDATE_TIME";
    /**
     * Built with double-brace initialization: an anonymous HashMap subclass whose instance
     * initializer runs every put once, when ScreenTags is loaded. The field is final but the map
     * stays mutable, so entries can still be added or replaced later.
     */
    public static final HashMap<String, String> screenTags = new HashMap<String, String>() {{
        put(SplashScreen.class.getSimpleName(), "KWID_SPLASH");

        put(LoginScreen.class.getSimpleName(), "KWID_LOGIN_SCREEN");
        put(LandingScreen_Revamp.class.getSimpleName(), "KWID_HOME_SCREEN");
        put(ModelGalleryScreenRevamp.class.getSimpleName(), "KWID_GALLERY_SCREEN");
        put(PreBookScreen.class.getSimpleName(), "KWID_BOOK_NOW_SCREEN");
        put(TestDriveScreen.class.getSimpleName(), "KWID_TESTDRIVE_SCREEN");
        put(CompareActivity.class.getSimpleName(), "KWID_COMPARE_SCREEN");
        put(SpecificationScreen.class.getSimpleName(), "KWID_SPECIFICATION_SCREEN");
        put(PaymentActivity.class.getSimpleName(), "KWID_PAYMENT_SCREEN");
        put(ModelColorScreen.class.getSimpleName(), "KWID_MODEL_COLOR_SCREEN");
        // Keyed by the simple name of the NearbyDealer model class rather than an activity, so
        // lookups must pass that model's class name to get this tag.
        put(NearbyDealer.class.getSimpleName(), "KWID_NEARBY_DEALERS_SCREEN");
        put(HomeScreen_B.class.getSimpleName(), "KWID_LOGIN_NOW_SCREEN");
        put(DealerLoginScreen.class.getSimpleName(), "KWID_PARTNER_LOGIN_SCREEN");
        put(FeatureCategoryActivity.class.getSimpleName(), "KWID_ACCESSORIES_SCREEN");
        put(FeatureCategoryDetailActivity.class.getSimpleName(), "KWID_ACCESSORIES_DETAIL_SCREEN");
        put(FullMapActivity.class.getSimpleName(), "KWID_MAP_SCREEN");
        put(GalleryDetailScreen.class.getSimpleName(), "KWID_GALLERY_DETAIL_SCREEN");
        put(YoutubeScreen.class.getSimpleName(), "KWID_YOUTUBE_SCREEN");
        put(KwidContestActivity.class.getSimpleName(), "KWID_CONTEST_SCREEN");
        put(WebView360Screen.class.getSimpleName(), "KWID_360_VIEW");
        put(OTPScreen.class.getSimpleName(), "KWID_LOGIN_OTP_SCREEN");
        put(BookingHistoryScreen.class.getSimpleName(), "KWID_BOOKING_HISTORY_SCREEN");
        put(PriceScreenActivity.class.getSimpleName(), "KWID_PRICE_SCREEN");
        put(ContactUsScreen.class.getSimpleName(), "KWID_CONTACT_US_SCREEN");
        put(NotificationScreen.class.getSimpleName(), "KWID_NOTIFICATION_SCREEN");

        // These two entries tag networking classes, not screens, so the same lookup can label log
        // output from the network layer.
        put(RestAdapterFactory.class.getSimpleName(), "NETWORK_REQUEST");
        put(LoggingOkClient.class.getSimpleName(), "OKHTTP_CLIENT");


    }};
}
