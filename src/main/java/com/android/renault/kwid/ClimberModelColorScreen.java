/*
 * Shows the color choices for the Climber variant as a horizontal row of swatches above a
 * non-swipeable pager of per-color image fragments, with the chosen color's name shown in upper
 * case. When the DATA_SYNCED preference is set, the colors come from cached JSON stored under
 * "climber_colors_page"; otherwise they come from a "getClimberColor" API request. Both paths end
 * in showColors, which builds the swatch adapter and the pager adapter over the same list. Swatch
 * taps reach onColorSelected and move the pager, while toggle flips use1000cc and reloads every
 * fragment the pager adapter currently holds.
 */
package com.android.renault.kwid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renault.kwid.adapter.ColorPickerAdapter;
import com.android.renault.kwid.customview.NonSwipeableViewPager;
import com.android.renault.kwid.database.LeadDatabase;
import com.android.renault.kwid.fragment.ColorImageFragment;
import com.android.renault.kwid.listener.ColorSelectListener;
import com.android.renault.kwid.model.ColorApiResponse;
import com.android.renault.kwid.model.ColorModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.Logger;
import com.google.gson.Gson;
import com.renault.kwid.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ClimberModelColorScreen extends AppCompatActivity implements ColorSelectListener {

    private Toolbar toolbar;
    private RecyclerView colorList;

    private ArrayList<ColorModel> colors;
    private LeadDatabase dataStore;
    private ColorPickerAdapter colorAdapter;

    private RelativeLayout progressHolder;
    /**
     * Read by ColorPagerAdapter.getItem each time a fragment is created and passed to loadImage by
     * toggle. It starts true, so fragments built before any toggle receive true.
     */
    public boolean use1000cc = true;
    private Button toggleButton, variantButton;
    private NonSwipeableViewPager pager;
    /**
     * Written only by onColorSelected, which sets it and then moves the pager to it.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_model_color_screen);
        dataStore = new LeadDatabase(getApplicationContext());

        progressHolder = (RelativeLayout) findViewById(R.id.progressbarHolder);
        toolbar = (Toolbar)findViewById(R.id.toolbar_actionbar);
        toggleButton = (Button)findViewById(R.id.toggleButton);
        variantButton = (Button)findViewById(R.id.variantColorButton);

        // The engine toggle button starts hidden and the variant button is shown. otherVariant
        // takes a View, which is the signature an XML onClick handler needs.
        toggleButton.setVisibility(View.GONE);
        variantButton.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.renault_logo);
        pager = (NonSwipeableViewPager) findViewById(R.id.pager);

        colorList = (RecyclerView) findViewById(R.id.color_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);

        colorList.setLayoutManager(layoutManager);
        colorList.setHasFixedSize(true);

        // With synced data the overlay is hidden at once and the cache is read synchronously.
        // Otherwise the overlay stays up until the request callback hides it.
        if(AppPreferences.getBoolean(ApplicationController.getInstance(), "DATA_SYNCED", false)) {
            progressHolder.setVisibility(View.GONE);
            loadColorsFromCache();
        }
        else {
            fetchColors();
        }



    }



    /**
     * Flips the flag and swaps the button background to match. It then reloads the images of
     * fragments that already exist, while fragments created later pick up the new value in
     * getItem.
     */
    public void toggle(View view)
    {
        if(use1000cc) {
            use1000cc = false;
            toggleButton.setBackgroundDrawable(getDrawable(R.drawable.ic_800cc_red));
        } else  {
            use1000cc = true;
            toggleButton.setBackgroundDrawable(getDrawable(R.drawable.ic_1000cc_red));

        }

        // Relies on showColors having already put a ColorPagerAdapter on the pager. The array
        // holds only fragments that are instantiated at this moment.
        final SparseArray<Fragment> fragments = ((ColorPagerAdapter) pager.getAdapter()).getFragments();
        // keyAt(i) is the pager position, so it both looks up the fragment and tells loadImage
        // which color to show.
        for (int i = 0; i < fragments.size(); i++) {
            ((ColorImageFragment) fragments.get(fragments.keyAt(i)))
                    .loadImage(fragments.keyAt(i), use1000cc);
        }
    }



    public void otherVariant(View view)
    {
        startActivity(new Intent(ClimberModelColorScreen.this,ModelColorScreen.class));
    }


    /**
     * Reads the stored JSON from the shared lead database, not from the dataStore field. Gson
     * parses it into a ColorApiResponse, whose color list goes to showColors.
     */
    private void loadColorsFromCache() {
        String json = ApplicationController.getLeadDatabase().getPageData("climber_colors_page");
        Gson gson = new Gson();
        ColorApiResponse response = gson.fromJson(json, ColorApiResponse.class);
        showColors(response.getColors());
    }


    @Override
    public void onStart() {
        // Records the screen view under the class's simple name before calling super.onStart.
        AnalyticsTracker.trackScreen(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }




    /**
     * A null list changes nothing, so the overlay keeps its current state. Otherwise the label
     * starts on the first color's name, which matches the pager's first page, and both adapters
     * are built over the same list, so a swatch index equals a page index.
     */
    private void showColors(final ArrayList<ColorModel> colors) {


        if(colors!=null) {
            if(progressHolder.getVisibility()== View.VISIBLE) {
                progressHolder.setVisibility(View.GONE);
            }
            this.colors = colors;
            ((TextView)findViewById(R.id.colorText)).setText(this.colors.get(0).getColorsValue().toUpperCase());

            if(this.colors!=null) {
                colorAdapter = new ColorPickerAdapter(this, this.colors);
                colorList.setAdapter(colorAdapter);
                // Side padding that centers the color swatches horizontally
                int spacingPixels = (getResources().getDisplayMetrics().widthPixels - (getResources().getDimensionPixelSize(R.dimen.color_item_size) * this.colors.size())) / 2;
                // Example: a 1080 px wide screen, 200 px swatches and 4 colors give (1080 - 800) /
                // 2 = 140 px on each side. The value turns negative once the swatches are wider
                // than the screen, and the bottom padding is always 10 px.
                colorList.setPadding(spacingPixels, 0, spacingPixels, 10);

            } else{
                Logger.error("Server Error ", "Color is null");
            }
            // The pager gets its own adapter over the same list and reads use1000cc when each page
            // is created.
            ColorPagerAdapter adapter = new ColorPagerAdapter(getSupportFragmentManager(), this.colors);
            pager.setAdapter(adapter);

        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag after teardown. A new instance of the activity starts again from the
        // field's initial true.
        use1000cc = false;
    }
    /**
     * Sends {"data":{"user_id":<user id>},"method":"getClimberColor"}. A JSON exception is only
     * printed, and the request still goes out with whatever was built.
     */
    private void fetchColors() {

        JSONObject jsonData = new JSONObject();
        try {

            JSONObject data = new JSONObject();
            data.put("user_id", AppUtils.getUserId(getApplicationContext()));
            jsonData.put("data", data);
            jsonData.put("method","getClimberColor");


        } catch (JSONException e) {
            e.printStackTrace();
        }



        // On success, the overlay is hidden and the parsed colors are shown. On failure, the error
        // is logged when present, the overlay is hidden and an error dialog is shown.
        ApiClient.requestColor("kwidindia", "getClimberColor", jsonData, new Callback<ColorApiResponse>() {
            @Override
            public void success(ColorApiResponse colorResponse, Response response) {
                handleResponse(colorResponse, response);
            }

            // This is a plain method of the anonymous callback and is called only from success.
            public void handleResponse(final ColorApiResponse colorResponse, Response response) {
                progressHolder.setVisibility(View.GONE);
                showColors(colorResponse.getColors());

            }

            @Override
            public void failure(RetrofitError error) {
                // The null check covers only the log call, because the dialog below receives the
                // error as it is.
                if (error != null)
                    Logger.error("Color Request failed ", error.toString());

                if (progressHolder != null)
                    progressHolder.setVisibility(View.GONE);

                AppUtils.showErrorDialog(error,ClimberModelColorScreen.this);


            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {

            // The up arrow is routed through onBackPressed, and the "back" transition helper is
            // then called from here as well.
            case android.R.id.home:
                this.onBackPressed();
                AppUtils.applyTransition(this, "back");
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Booking opens only when the lead database holds at least one page of data. An analytics
     * failure is caught and logged so that it cannot block the move to PreBookScreen, and with no
     * data a short toast is shown instead.
     */
    public void bookNow() {

        if(ApplicationController.getLeadDatabase().countPageData() > 0) {
            try {
                AnalyticsTracker.trackEvent(getClass().getSimpleName(), "BOOK_NOW", "ACTION_TAP", null);

            } catch (Exception e) {
                Logger.error("KWID", "exception: " + e.getMessage());
            }
            startActivity(new Intent(this,PreBookScreen.class));
            AppUtils.applyTransition(this, "next");
        }
        else {
            Toast.makeText(this,getString(R.string.data_not_synced_error),Toast.LENGTH_SHORT).show();

        }
    }



    /**
     * Called by the swatch list through ColorSelectListener. Because the pager cannot be swiped,
     * this is the route by which its page changes. Any exception raised while updating the label
     * is swallowed, and the pager has already moved by then.
     */
    @Override
    public void onColorSelected(int position) {
        selectedIndex = position;
        pager.setCurrentItem(selectedIndex);
        try {
            if (colors != null && colors.size() > 0)
                ((TextView)findViewById(R.id.colorText)).setText(this.colors.get(position).getColorsValue().toUpperCase());
        } catch (Exception e) {

        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.applyTransition(this, "back");
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its font handling applies to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }




    @Override
    protected void onPause() {
        super.onPause();

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu's single item uses a custom view holding two text actions. Their click
        // listeners handle taps directly, instead of onOptionsItemSelected.
        View view = getLayoutInflater().inflate(R.layout.prebook_menu_item, null);
        TextView testDriveTextView = (TextView) view.findViewById(R.id.action_testdrive);
        String flagData = AppPreferences.getString(getApplicationContext(),"TEST_DRIVE_FLAG");
        // The test-drive action is hidden only when TEST_DRIVE_FLAG equals "false", ignoring case.
        // A null or any other value shows it.
        if(flagData!=null && flagData.equalsIgnoreCase("false")) {
            testDriveTextView.setVisibility(View.GONE);
        }
        else {
            testDriveTextView.setVisibility(View.VISIBLE);
        }

        testDriveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openModelGallery(ClimberModelColorScreen.this);
            }
        });

        TextView preBookTextView = (TextView) view.findViewById(R.id.action_prebook);

        preBookTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               bookNow();
            }
        });


        // The item's id is Menu.NONE, so no case in onOptionsItemSelected matches it. It is always
        // shown in the action bar.
        menu.add(Menu.NONE, Menu.NONE, 1, "Issue")
                .setActionView(view)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }
    /**
     * Builds one ColorImageFragment per color and records each live fragment by position, which
     * lets toggle reach them. FragmentStatePagerAdapter removes fragments that go off screen, and
     * destroyItem drops them from the array at that point.
     */
    private class ColorPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<ColorModel> colors;
        SparseArray<Fragment> fragments;

        public ColorPagerAdapter(FragmentManager fm, ArrayList<ColorModel> colors) {
            super(fm);
            this.colors = colors;
            this.fragments = new SparseArray<>();
        }


        @Override
        public Fragment getItem(int position) {
            // The framework calls this only when no fragment exists for the position, and the
            // fragment receives the activity's current flag.
            return ColorImageFragment.newInstance(colors, position,use1000cc);
        }

        @Override
        public int getCount() {
            return colors.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may hand back a fragment restored from saved state without calling getItem, so
            // the fragment is recorded here rather than in getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The entry is removed before the fragment is torn down, so toggle never reaches a
            // destroyed fragment.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }



        public SparseArray<Fragment> getFragments() {
            return fragments;
        }
    }

}
