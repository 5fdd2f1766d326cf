/*
 * Shows a swipeable pager with one AmtDetailFragment per SliderItem and a circle indicator under
 * it. The item list arrives in the launching intent under "data_key" and is written back to the
 * saved state under the same key, so a recreated activity reads it from there. The action bar
 * holds a custom action view. Its pre-book button opens only when lead data has been synced, and
 * the visibility and label of its test-drive button depend on the TEST_DRIVE_FLAG preference.
 */
package com.android.renault.kwid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renault.kwid.fragment.AmtDetailFragment;
import com.android.renault.kwid.model.SliderResponse;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.ui.viewpagerindicator.CirclePageIndicator;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.Logger;
import com.renault.kwid.R;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ExploreAMTVariantActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private CirclePageIndicator indicator;

    /**
     * Can be null when the intent carries no list, and the adapter then reports zero pages.
     */
    private ArrayList<SliderResponse.SliderItem> variants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads the list from the intent, and a recreation reads the copy saved in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            variants = (ArrayList<SliderResponse.SliderItem>) getIntent().getSerializableExtra("data_key");
        } else {
            variants = (ArrayList<SliderResponse.SliderItem>) savedInstanceState.getSerializable("data_key");
        }
        setContentView(R.layout.explore_amt_screen);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.renault_logo);
        viewPager = (ViewPager) findViewById(R.id.amt_view_pager);
        viewPager.setAdapter(new VariantPagerAdapter(getSupportFragmentManager()));
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The indicator dots use a 6 dp radius, converted to pixels for this screen's density.
        indicator.setRadius(AppUtils.dpToPixels(getApplicationContext(),6));
        indicator.setFillColor(getResources().getColor(R.color.colorAccent));
        indicator.setViewPager(viewPager);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("data_key", variants);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.applyTransition(ExploreAMTVariantActivity.this, "back");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.prebook_menu_item, null);

        TextView prebookView = (TextView) view.findViewById(R.id.action_prebook);
        TextView testDriveView = (TextView) view.findViewById(R.id.action_testdrive);
        // The button starts out hidden and is shown only when the flag is present and not "false".
        testDriveView.setVisibility(View.GONE);

        String testDriveFlag = AppPreferences.getString(getApplicationContext(), "TEST_DRIVE_FLAG");

        // Flag cases: null or "false" keeps the button hidden; "true" shows it with the vtd_factor
        // text size and the label V. TEST DRIVE; any other value, for example "yes", shows it
        // labelled ENQUIRY at its default size.
        if (testDriveFlag != null && !testDriveFlag.equalsIgnoreCase("false")) {
            String flagValue = AppPreferences.getString(getApplicationContext(), "TEST_DRIVE_FLAG");
            testDriveView.setVisibility(View.VISIBLE);
            if (flagValue != null && flagValue.equalsIgnoreCase("true")) {
                testDriveView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.vtd_factor));
                testDriveView.setText("V. TEST DRIVE");
            } else
                testDriveView.setText("ENQUIRY");
        }

        else
            testDriveView.setVisibility(View.GONE);
        testDriveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openModelGallery(ExploreAMTVariantActivity.this);
            }
        });
        prebookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreBookScreen();

            }
        });

        menu.add(Menu.NONE, Menu.NONE, 1, "Issue").setActionView(view).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Opens pre-booking only when the lead database holds page data and otherwise toasts the
     * not-synced message; analytics exceptions are logged so they do not stop the navigation.
     */
    public void openPreBookScreen() {
        if (ApplicationController.getLeadDatabase().countPageData() > 0) {
            try {
                AnalyticsTracker.trackEvent(getClass().getSimpleName(), "BOOK_NOW", "ACTION_TAP", null);
            } catch (Exception e) {
                Logger.error("KWID", "exception: " + e.getMessage());
            }
            startActivity(new Intent(ExploreAMTVariantActivity.this, PreBookScreen.class));
            AppUtils.applyTransition(this, "next");
        } else {
            Toast.makeText(this, getString(R.string.data_not_synced_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * FragmentStatePagerAdapter keeps only fragments near the current page alive and saves the
     * state of the ones it removes.
     */
    private class VariantPagerAdapter extends FragmentStatePagerAdapter {


        public VariantPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // The pager asks only for positions below getCount, so i is always a valid index into
            // variants.
            return AmtDetailFragment.newInstance(variants.get(i));
        }

        @Override
        public int getCount() {
            // A null list yields an empty pager instead of an exception when the intent carried no
            // items.
            if (variants == null)
                return 0;
            return variants.size();
        }
    }
}
