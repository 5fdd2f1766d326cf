/*
 * Home screen drawn inside the container of DrawerActivity. onCreate inflates the layout and calls
 * loadHomePage, which posts a getHomePage request for the current user. A successful reply first
 * goes to syncHomeData, which stores each section as JSON in the page cache and the home values in
 * the preferences. Then it goes to showHome, which reveals each block only when its data is
 * present. That order matters, because showHome reads the TEST_DRIVE_FLAG preference that
 * syncHomeData has just written. open turns a hidden entry view into a visible button that starts
 * a given screen.
 */
package com.android.renault.kwid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renault.kwid.adapter.AccessoryListAdapter;
import com.android.renault.kwid.adapter.AccessoryPagerAdapter;
import com.android.renault.kwid.adapter.PhotoPagerAdapter;
import com.android.renault.kwid.database.LeadDatabase;
import com.android.renault.kwid.model.BannerResponse;
import com.android.renault.kwid.model.HomeApiModel;
import com.android.renault.kwid.model.HomeApiModel2;
import com.android.renault.kwid.model.HomeResponse;
import com.android.renault.kwid.model.TopBottomModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.Logger;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.renault.kwid.R;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Home screen. It loads the home page, keeps each section in the page cache and the home values in
 * the preferences (the other screens read them from there), and shows the mood images, the
 * accessories and the entries to the AMT explorer, the test drive and the contest.
 */
public class LandingScreen_Revamp extends DrawerActivity {

    /**
     * Visible from layout inflation until either callback hides it.
     */
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into the container that super.onCreate has already set up, so it
        // appears inside the drawer screen.
        getLayoutInflater().inflate(R.layout.activity_landing_screen_revamp, (FrameLayout) findViewById(R.id.container));
        progress = findViewById(R.id.home_progress);
        loadHomePage();
    }

    private void loadHomePage() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("method", "getHomePage");
            // The body is {"method":"getHomePage","data":{"user_id":...}}; a JSON error is only
            // logged.
            payload.put("data", new JSONObject().put("user_id", AppUtils.getUserId(this)));
        } catch (Exception e) {
            Logger.error("KWID", "exception: " + e.getMessage());
        }
        ApiClient.requestHomePage("kwidindia", "getHomePage", payload, new Callback<HomeResponse>() {
            @Override
            public void success(HomeResponse homeResponse, Response response) {
                // The progress view is hidden first, whatever the outcome of the reply.
                progress.setVisibility(View.GONE);
                // A null reply, a status other than "T" or missing home data shows a toast and
                // leaves the cache and preferences unchanged.
                if (homeResponse == null || !"T".equals(homeResponse.getStatus()) || homeResponse.getHomeData() == null) {
                    Toast.makeText(LandingScreen_Revamp.this, homeResponse == null ? getString(R.string.server_error)
                            : homeResponse.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                syncHomeData(homeResponse.getHomeData());
                showHome(homeResponse.getHomeData());
            }

            @Override
            public void failure(RetrofitError error) {
                progress.setVisibility(View.GONE);
                AppUtils.showErrorDialog(error, LandingScreen_Revamp.this);
            }
        });
    }

    /** Stores each section under the page name its screen reads, then the home values. */
    private void syncHomeData(HomeApiModel2 data) {
        // The page names are the cache keys under which other screens look up their stored
        // section.
        savePage("web360_page", data.getWeb360());
        savePage("gallery_page", data.getGallery());
        savePage("feature_page", data.getVersionSpec());
        savePage("compare_page", data.getCompare());
        savePage("versions", data.getVersions());
        savePage("colors_page", data.getColors());
        savePage("climber_colors_page", data.getClimberColors());
        HomeApiModel home = data.getHomePage();
        // Sections are cached even without home values; in that case no preference is written and
        // DATA_SYNCED is not set.
        if (home == null) {
            return;
        }
        AppPreferences.saveValue(this, "BOOKING_AMOUNT", home.getBookingAmount());
        AppPreferences.saveValue(this, "CASH_VISIBILITY", home.getCashVisibility());
        AppPreferences.saveValue(this, "PRICE_IMAGE_URL", home.getPriceImageUrl());
        AppPreferences.saveValue(this, "PRICE_IMAGE_1_LITRE_URL", home.getPriceImage1l());
        AppPreferences.saveValue(this, "PRICE_IMAGE_KWID_AMT_URL", home.getPriceImageAmt());
        AppPreferences.saveValue(this, "SHARE_TEXT_SUBJECT", home.getShareTextSubject());
        AppPreferences.saveValue(this, "SHARE_TEXT_CONTENT", home.getShareTextContent());
        // Saved as the text "true" only when visibility is "1"; any other value, null included,
        // saves "false".
        AppPreferences.saveValue(this, "TEST_DRIVE_FLAG", String.valueOf("1".equals(home.getBookTestDriveVisibility())));
        // Set last, so it is true only once all home values above are stored.
        AppPreferences.putBoolean(this, "DATA_SYNCED", true);
    }

    /**
     * Updates the cached row for the page and inserts one only when the update changed no rows; a
     * null section is skipped, so an older cached copy stays.
     */
    private void savePage(String pageName, Object section) {
        if (section == null) {
            return;
        }
        // The section is serialized field by field to JSON with Gson.
        String json = new Gson().toJson(section);
        LeadDatabase pageCache = ApplicationController.getLeadDatabase();
        if (pageCache.updatePageData(pageName, json) == 0) {
            pageCache.insertPageData(pageName, json);
        }
    }

    private void showHome(final HomeApiModel2 data) {
        final HomeApiModel home = data.getHomePage();
        if (home != null && home.getMoodImages() != null) {
            ViewPager moodPager = (ViewPager) findViewById(R.id.mood_pager);
            // The pager height is 25/27 of the screen width in integer pixels; on a 1080 px wide
            // screen that is 1080 * 25 / 27 = 1000 px.
            moodPager.getLayoutParams().height = AppUtils.getScreenMetrics().widthPixels * 25 / 27;
            moodPager.setAdapter(new PhotoPagerAdapter(this, home.getMoodImages()));
            moodPager.setVisibility(View.VISIBLE);
        }
        if (data.getExploreAmtDetail() != null && data.getExploreAmtDetail().getSliders() != null) {
            // The banner is optional: without it the AMT entry still opens the explorer, but keeps
            // the title, subtitle and image given in the layout.
            BannerResponse.BannerData banner = data.getExploreAmtPopup() != null ? data.getExploreAmtPopup().getBanner() : null;
            if (banner != null) {
                ((TextView) findViewById(R.id.amt_title)).setText(banner.getTitle());
                ((TextView) findViewById(R.id.amt_subtitle)).setText(banner.getSubTitle());
                Glide.with(this).load(banner.getGalleryImage()).placeholder(R.drawable.ic_placeholder_small).centerCrop().into((ImageView) findViewById(R.id.amt_image));
            }
            open(R.id.amt_entry, new Intent(this, ExploreAMTVariantActivity.class).putExtra("data_key", data.getExploreAmtDetail().getSliders()));
        }
        // The entry is hidden only when the flag is exactly "false"; an unset flag (null) shows
        // it.
        if (!"false".equals(AppPreferences.getString(this, "TEST_DRIVE_FLAG"))) {
            open(R.id.test_drive_entry, new Intent(this, TestDriveScreen.class));
        }
        // The contest block appears only when the contest flag is exactly "1", and the same image
        // URL goes to both the view and the contest screen.
        if (home != null && "1".equals(home.getContestOn())) {
            Glide.with(this).load(home.getContestImageUrl()).placeholder(R.drawable.ic_placeholder_big).centerCrop().into((ImageView) findViewById(R.id.contest_image));
            open(R.id.contest_entry, new Intent(this, KwidContestActivity.class).putExtra("contest_image", home.getContestImageUrl()));
        }
        TopBottomModel accessories = data.getAccessories();
        // Accessories need the "1" flag and a sections object; the top pager and the bottom list
        // are each filled only when their own part exists, but the block is shown either way.
        if (home != null && "1".equals(home.getShowAccessories()) && accessories != null && accessories.getSections() != null) {
            if (accessories.getSections().getTop() != null) {
                ((ViewPager) findViewById(R.id.accessory_pager)).setAdapter(new AccessoryPagerAdapter(this, accessories.getSections().getTop()));
            }
            // The bottom list scrolls sideways.
            if (accessories.getSections().getBottom() != null) {
                RecyclerView list = (RecyclerView) findViewById(R.id.accessory_list);
                list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                list.setAdapter(new AccessoryListAdapter(this, accessories.getSections().getBottom()));
            }
            findViewById(R.id.accessories_layout).setVisibility(View.VISIBLE);
        }
    }

    /** Shows the entry and lets a tap start the given screen. */
    private void open(int entryId, final Intent intent) {
        // The entry view starts hidden in the layout; this makes it visible and replaces any
        // earlier click listener.
        View entry = findViewById(entryId);
        entry.setVisibility(View.VISIBLE);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
                AppUtils.applyTransition(LandingScreen_Revamp.this, "next");
            }
        });
    }

    @Override
    public void onStart() {
        // Reports "LandingScreen_Revamp" as the screen name before the activity starts.
        AnalyticsTracker.trackScreen(getClass().getSimpleName());
        super.onStart();
    }
}
