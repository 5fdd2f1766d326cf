/*
 * Shows the car's colour choices as a horizontal swatch list above a non-swipeable pager of colour
 * images, with a button that switches the images between two variants through the showing1000cc
 * flag. Colour data comes from the stored "colors_page" JSON when the DATA_SYNCED preference is
 * set, otherwise from a "getColor" request; both paths end in showColors, which builds the swatch
 * adapter and the pager adapter. A swatch tap calls back onColorSelected, which moves the pager
 * and reloads that page's image, while toggle reloads every live page with the new flag.
 * ColorPagerAdapter keeps a position-keyed map of live fragments so these reloads reach pages
 * already built.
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
import com.android.renault.kwid.fragment.ColorImageFragment;
import com.android.renault.kwid.listener.ColorSelectListener;
import com.android.renault.kwid.model.ColorApiResponse;
import com.android.renault.kwid.model.ColorModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.database.LeadDatabase;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.Logger;
import com.google.gson.Gson;
import com.renault.kwid.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ModelColorScreen extends AppCompatActivity implements ColorSelectListener {
    private RecyclerView colorList;
    private NonSwipeableViewPager pager;
    private ColorPickerAdapter colorAdapter;
    private Toolbar toolbar;
    /**
     * Colour list last passed to showColors; null until data arrives, and onColorSelected reads
     * colour names from it by position.
     */
    private ArrayList<ColorModel> colors;
    private LeadDatabase dataStore;
    private RelativeLayout progressHolder;
    private int selectedPosition = 0;
    /**
     * Variant flag handed to each page when getItem builds it and when toggle or onColorSelected
     * reloads it; starts true and is cleared in onDestroy.
     */
    public boolean showing1000cc = true;
    private Button toggleButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_color_screen);
        dataStore = new LeadDatabase(ModelColorScreen.this.getApplicationContext());
        progressHolder = (RelativeLayout) findViewById(R.id.progressbarHolder);
        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        toggleButton = (Button) findViewById(R.id.toggleButton);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.renault_logo);
        pager = (NonSwipeableViewPager) findViewById(R.id.pager);
        colorList = (RecyclerView) findViewById(R.id.color_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        colorList.setLayoutManager(linearLayoutManager);
        // Declares that the list's own size does not depend on its contents, so RecyclerView can
        // skip remeasuring it when items change.
        colorList.setHasFixedSize(true);

        // DATA_SYNCED marks that page data is stored locally; only then is the cached JSON read,
        // otherwise the progress overlay stays visible until fetchColors answers.
        boolean dataSynced = AppPreferences.getBoolean(
                ApplicationController.getAppContext(), "DATA_SYNCED", false);
        if (dataSynced) {
            progressHolder.setVisibility(View.GONE);
            loadColorsFromCache();
        } else {
            fetchColors();
        }
    }

    /**
     * Flips the flag, swaps the button drawable to match the new value, then asks each page the
     * pager adapter holds to reload its image. Public with a single View parameter, the shape a
     * layout onClick handler takes.
     */
    public void toggle(View view){
        if(showing1000cc) {
            showing1000cc = false;
            toggleButton.setBackgroundDrawable(getDrawable(R.drawable.ic_800cc_red));
        }else{
            showing1000cc = true;
            toggleButton.setBackgroundDrawable(getDrawable(R.drawable.ic_1000cc_red));
        }
        // The pager adapter is only set in showColors. Before the colours arrive there is no page
        // to reload, and the pages built later take the flag.
        ColorPagerAdapter adapter = (ColorPagerAdapter) pager.getAdapter();
        if (adapter == null) {
            return;
        }
        SparseArray<ColorImageFragment> fragments = adapter.getFragmentMap();
        // Only fragments still instantiated are in the map; a page the adapter destroyed is
        // rebuilt later through getItem, which reads the flag at that time.
        for(int i=0;i<fragments.size();i++){
            fragments.get(fragments.keyAt(i)).loadImage(fragments.keyAt(i), showing1000cc);
        }
    }

    /**
     * Parses the JSON stored under "colors_page" and hands its colour list to showColors; runs
     * only when DATA_SYNCED is set, and expects the stored entry to parse into a response.
     */
    private void loadColorsFromCache() {
        ColorApiResponse colorResponse = new Gson().fromJson(
                ApplicationController.getLeadDatabase().getPageData("colors_page"),
                ColorApiResponse.class);
        showColors(colorResponse.getColors());
    }

    @Override
    public void onStart() {
        // Reports the screen by its simple class name each time the activity becomes visible.
        AnalyticsTracker.trackScreen(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Does nothing when the list is null, so the overlay and pager stay as they were. Otherwise it
     * hides the overlay, keeps the list, shows the first colour's name in upper case, builds the
     * swatch adapter, pads the list and sets a fresh pager adapter, which replaces any earlier one
     * together with its fragment map.
     */
    private void showColors(ArrayList<ColorModel> colors) {
        if (colors != null) {
            if (progressHolder.getVisibility() == View.VISIBLE) {
                progressHolder.setVisibility(View.GONE);
            }
            this.colors = colors;

            final TextView colorText = (TextView) findViewById(R.id.colorText);
            // Index 0 needs a non-empty list; the name shown matches the pager's first page, where
            // it opens.
            colorText.setText(this.colors.get(0).getColorsValue().toUpperCase());
            if (this.colors != null) {
                colorAdapter = new ColorPickerAdapter(this, this.colors);
                colorList.setAdapter(colorAdapter);
                // Side padding that centres the colour swatches horizontally
                int spacingPixels = (getResources().getDisplayMetrics().widthPixels - (getResources().getDimensionPixelSize(R.dimen.color_item_size) * this.colors.size())) / 2;
                // For example, 1080 px of width and 6 swatches of 120 px give spacingPixels =
                // (1080 - 720) / 2 = 180 px on each side. Bottom padding is a fixed 10 px.
                colorList.setPadding(spacingPixels, 0, spacingPixels, 10);
            } else {
                Logger.error("Server Error ", "Color is null");
            }
            // Set last; toggle and onColorSelected reach pages only through this adapter's
            // fragment map, so they see no pages until this line has run.
            ColorPagerAdapter colorPagerAdapter = new ColorPagerAdapter(getSupportFragmentManager(),
                    this.colors);
            pager.setAdapter(colorPagerAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared as the activity goes away; a new instance starts again from its
        // initial value of true.
        showing1000cc=false;
    }

    /**
     * One page per colour. It records each fragment the pager instantiates under its position and
     * drops it when the page is destroyed, so the activity can call loadImage on live pages
     * without creating new ones.
     */
    private class ColorPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<ColorModel> colors;
        // Fragments currently instantiated, keyed by page position
        SparseArray<ColorImageFragment> fragments;

        public ColorPagerAdapter(FragmentManager fm, ArrayList<ColorModel> colors) {
            super(fm);
            this.colors = colors;
            fragments = new SparseArray<>();
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the pager needs a page it doesn't hold; the flag is read at that
            // moment, so a page built after a toggle already shows the chosen variant.
            return ColorImageFragment.newInstance(colors, position, showing1000cc);
        }

        @Override
        public int getCount() {
            return colors.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the existing fragment for the position when it has one and
            // calls getItem otherwise, so recording here rather than in getItem catches both
            // cases.
            ColorImageFragment colorImageFragment = (ColorImageFragment) super.instantiateItem(container, position);
            fragments.put(position, colorImageFragment);
            return colorImageFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed before the superclass saves and removes the fragment, so the map holds only
            // live pages.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }
        public SparseArray<ColorImageFragment> getFragmentMap() {
            return fragments;
        }

    }

    /**
     * Posts a "getColor" request carrying the user id under "data". On success the overlay is
     * hidden and the response's colour list goes to showColors; on failure the error is logged
     * when present, the overlay hidden and an error dialog shown. A JSONException while building
     * the body is only printed, and the request is still sent with whatever was put.
     */
    private void fetchColors() {
        JSONObject requestObject = new JSONObject();
        try {

            JSONObject data = new JSONObject();
            data.put("user_id", AppUtils.getUserId(getApplicationContext()));
            requestObject.put("data", data);
            requestObject.put("method", "getColor");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.requestColor("kwidindia", "getColor", requestObject, new retrofit.Callback<ColorApiResponse>() {

                    @Override
                    public void success(ColorApiResponse colorResponse, Response response) {
                        handleColorsResponse(colorResponse,response);
                    }

                    // Not an override: a helper inside the anonymous callback that success
                    // delegates to.
                    public void handleColorsResponse(ColorApiResponse colorResponse, Response response){
                        progressHolder.setVisibility(View.GONE);
                        showColors(colorResponse.getColors());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (error != null) {
                            Logger.error("Color Request failed ",
                                    error.toString());
                        }
                        if (progressHolder != null) {
                            progressHolder.setVisibility(View.GONE);
                        }
                        AppUtils.showErrorDialog(error,ModelColorScreen.this);
                    }
                });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed, and the "back" transition is then applied.
            case android.R.id.home:
                onBackPressed();
                AppUtils.applyTransition(this,"back");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the pre-booking screen only when the local store holds at least one page entry,
     * otherwise shows the not-synced message. A failure in analytics tracking is logged and does
     * not stop the navigation.
     */
    public void bookNow() {
        if (ApplicationController.getLeadDatabase().countPageData() > 0) {
            try {
                AnalyticsTracker.trackEvent(getClass().getSimpleName(),
                        "BOOK_NOW", "ACTION_TAP", null);
            } catch (Exception e) {
                Logger.error("KWID", "exception: " + e.getMessage());
            }
            Intent prebookIntent = new Intent(this, PreBookScreen.class);
            startActivity(prebookIntent);
            AppUtils.applyTransition(this,"next");
        } else {
            Toast.makeText(this,
                    getString(R.string.data_not_synced_error),
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Called back with a swatch position. Moves the pager there, reloads that page's image with
     * the current flag when its fragment is live, and shows the colour's name in upper case. It
     * relies on showColors having set the pager adapter first.
     */
    @Override
    public void onColorSelected(int position) {
        selectedPosition = position;
        ColorPagerAdapter adapter = (ColorPagerAdapter) pager.getAdapter();
        SparseArray<ColorImageFragment> fragments = adapter.getFragmentMap();

        pager.setCurrentItem(position);
        // A position with no live fragment is skipped; such a page picks up the flag when getItem
        // builds it.
        if(fragments.get(position)!=null){
            fragments.get(position).loadImage(position,showing1000cc);
        }
        // Any exception while setting the name is swallowed, so the pager move and selection still
        // stand.
        try {
            if (colors != null && colors.size() > 0) {
                final TextView colorText = (TextView) findViewById(R.id.colorText);
                colorText.setText(this.colors.get(position).getColorsValue().toUpperCase());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.applyTransition(this,"back");
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so text views inflated by this activity get its
        // font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    /**
     * Puts a custom view holding a test-drive text and a pre-book text into one always-shown
     * action item. The test-drive text is hidden only when TEST_DRIVE_FLAG equals "false" ignoring
     * case; a missing value keeps it shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        View menuItem = getLayoutInflater().inflate(R.layout.prebook_menu_item, null);
        TextView testdriveMenu = (TextView) menuItem.findViewById(R.id.action_testdrive);
        String testdriveFlag = AppPreferences.getString(getApplicationContext(), "TEST_DRIVE_FLAG");
        if(testdriveFlag!=null&&testdriveFlag.equalsIgnoreCase("false")){
            testdriveMenu.setVisibility(View.GONE);
        }else{
            testdriveMenu.setVisibility(View.VISIBLE);
        }

        testdriveMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the test-drive text opens the model gallery through AppUtils.
                AppUtils.openModelGallery(ModelColorScreen.this);
            }
        });
        TextView prebookMenu = (TextView) menuItem.findViewById(R.id.action_prebook);
        prebookMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookNow();
            }
        });
        // Taps are taken by the action view's own listeners, so this item has no branch in
        // onOptionsItemSelected.
        menu.add(Menu.NONE, Menu.NONE, 1, "Issue")
                .setActionView(menuItem)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }
}
