/*
 * Compares the Kwid with other cars through images. The upper pager and spinner step through the
 * Kwid's features, and the lower pair steps through the other cars, showing each car's image for
 * the chosen feature. When DATA_SYNCED is set, the data comes from cached "compare_page" JSON;
 * otherwise it comes from a "getCompareList" request, and both paths reach setupPagers through
 * showCompareData. setupPagers flattens every compared car's spec images into one list, and
 * extractColumn picks the chosen feature's image from each car. Each pager and its spinner mirror
 * each other, and each change logs a "comparison" event naming the car and the feature.
 */
package com.android.renault.kwid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renault.kwid.adapter.StringSpinnerAdapter;
import com.android.renault.kwid.model.ComparisonModel;
import com.android.renault.kwid.model.ComparisonResponse;
import com.android.renault.kwid.model.KeyImageModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.renault.kwid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CompareActivity extends AppCompatActivity {
    private ViewPager comparePager,kwidPager;
    private RelativeLayout progressHolder;
    private Spinner featureSpinner,carSpinner;
    /**
     * mainUrls holds one Kwid image per feature, so its size is the feature count. visibleUrls is
     * the column of car images currently shown in the lower pager.
     */
    private ArrayList<String> visibleUrls,mainUrls;
    /**
     * Car images in car order, each car's images listed feature by feature. extractColumn indexes
     * into this list.
     */
    private ArrayList<String> allUrls;
    private ImagePagerAdapter featureAdapter,carAdapter;
    /**
     * Set in setupPagers as allUrls.size() divided by the feature count, using integer division.
     */
    private int carCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_revamp);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.renault_logo);

        progressHolder = (RelativeLayout)findViewById(R.id.progressbarHolder);
        kwidPager = (ViewPager)findViewById(R.id.kwidPager);
        comparePager = (ViewPager)findViewById(R.id.comparePager);
        featureSpinner = (Spinner)findViewById(R.id.kwidFeature);
        carSpinner = (Spinner)findViewById(R.id.carName);

        // With synced data the overlay is hidden and the cache is read at once. Otherwise the
        // overlay stays up until the request callback hides it.
        if(AppPreferences.getBoolean(getApplicationContext(), "DATA_SYNCED", false)) {
            progressHolder.setVisibility(View.GONE);
            loadCompareFromCache();
        }
        else {
            fetchCompareList();
        }

    }



    /**
     * Parses the JSON stored under "compare_page" with Gson and sends it down the same display
     * path that the network response takes.
     */
    private void loadCompareFromCache() {
        String json = ApplicationController.getLeadDatabase().getPageData("compare_page");
        Gson gson = new Gson();
        ComparisonResponse model = gson.fromJson(json, ComparisonResponse.class);
        showCompareData(model);
    }

    /**
     * The request body carries only the method name, and a JSON exception is printed and not acted
     * on.
     */
    private void fetchCompareList() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("method","getCompareList");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success, the overlay is hidden, the response is logged and then displayed. On
        // failure, the error is logged and the overlay hidden, with no dialog, so the pagers stay
        // without adapters.
        ApiClient.requestComparison("kwidindia", "getCompareList", jsonData, new Callback<ComparisonResponse>() {
            @Override
            public void success(ComparisonResponse comparisonResponse, Response response) {
                handleResponse(comparisonResponse, response);
            }

            public void handleResponse(ComparisonResponse comparisonResponse, Response response) {
                progressHolder.setVisibility(View.GONE);

                Logger.error("Compare Data Model ",comparisonResponse.toString());
                showCompareData(comparisonResponse);

            }

            @Override
            public void failure(RetrofitError error) {
                Logger.error("Gallery Request failed ", error.toString());

                progressHolder.setVisibility(View.GONE);



            }
        });

    }
    /**
     * The Kwid is the parent model and the other cars are the compare models. Any exception thrown
     * by setupPagers becomes a short toast, and the unpacking before the try is not covered by it.
     */
    private void showCompareData(ComparisonResponse compareResponse){
        ComparisonResponse.ComparisonData data = compareResponse.getComparisonData();
        ComparisonModel parentModel = data.getParentModel();
        ArrayList<ComparisonModel> models = data.getCompareModels();
        try {
            setupPagers(parentModel, models);
        } catch (Exception e){
            Toast.makeText(getApplicationContext(),"Error In Resp",Toast.LENGTH_SHORT).show();
        }
    }
    // Collects `numCars` urls starting at featureIndex, stepping by `numFeatures` each time
    private ArrayList<String> extractColumn(int featureIndex, int numCars, ArrayList<String> urls, int numFeatures) {
        ArrayList<String> column = new ArrayList<>();
        // The source list must hold at least featureIndex + (numCars - 1) * numFeatures + 1 entries.
        // Example: 3 features, 2 cars, urls [c0f0,c0f1,c0f2,c1f0,c1f1,c1f2]. Here featureIndex 1,
        // numCars 2 and numFeatures 3 pick indices 1 and 4, which is feature 1 of each car.
        for (int i = 0; i < numCars; i++) {
            column.add(urls.get(featureIndex));
            // featureIndex is a copy of the argument, so advancing it here leaves the caller's
            // value unchanged.
            featureIndex += numFeatures;
        }
        return column;
    }
    private void setupPagers(ComparisonModel parentModel, ArrayList<ComparisonModel> models) {
        // Each Kwid spec gives one feature: its image becomes a page of the upper pager, and its
        // key becomes a feature spinner entry.
        ArrayList<KeyImageModel> keyImageModels = parentModel.getSpecs();
         mainUrls = new ArrayList<>();
        ArrayList<String> featureNames = new ArrayList<>();
        for (int i = 0; i < keyImageModels.size(); i++) {
            KeyImageModel specs = keyImageModels.get(i);
            mainUrls.add(specs.getImage());
            featureNames.add(specs.getKey());

        }

        ArrayList<String> carNames = new ArrayList<>();
        allUrls = new ArrayList<>();

        // Each car adds its name to the car spinner and its spec images, in order, to allUrls. The
        // columns line up only if each car lists its features in the same order and number as the
        // Kwid.
        for (int i = 0; i < models.size(); i++) {
            ComparisonModel model = models.get(i);
            ArrayList<KeyImageModel> compareSpecs = model.getSpecs();
            carNames.add(model.getModelName());

            for (int j = 0; j < compareSpecs.size(); j++) {
                KeyImageModel specs = compareSpecs.get(j);
                allUrls.add(specs.getImage());
            }
        }
        // Example: 3 features and 2 cars with 3 images each give 6 / 3 = 2. If one car has only 2
        // images, 5 / 3 = 1 and only the first car is shown. An empty feature list makes this a
        // division by zero, which showCompareData reports through its toast.
        carCount = allUrls.size() / mainUrls.size();
        // Column 0 matches the upper pager's starting page.
        visibleUrls = extractColumn(0, carCount, allUrls, mainUrls.size());

        featureAdapter = new ImagePagerAdapter(mainUrls, this);
        carAdapter = new ImagePagerAdapter(visibleUrls,this);

        kwidPager.setAdapter(featureAdapter);
        comparePager.setAdapter(carAdapter);

        // Spinner positions equal pager positions, so each pair can be synced by index alone.
        StringSpinnerAdapter adapterKwid = new StringSpinnerAdapter(this, featureNames);
        StringSpinnerAdapter adapterCompare = new StringSpinnerAdapter(this, carNames);

        featureSpinner.setAdapter(adapterKwid);
        carSpinner.setAdapter(adapterCompare);

        // A new feature page rebuilds the car column, swaps it into the lower adapter and moves
        // the feature spinner to match. It then logs the event with the car currently selected.
        kwidPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                visibleUrls = extractColumn(position, carCount, allUrls, mainUrls.size());
                carAdapter.setUrls(visibleUrls);
                featureSpinner.setSelection(position);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("carName",carSpinner.getSelectedItem().toString());
                params.put("featureName",featureSpinner.getItemAtPosition(position).toString());
                ApplicationController.getInstance().logEvent(CompareActivity.this,"comparison",params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Changing the car page leaves the feature and its column alone. It only syncs the car
        // spinner and logs.
        comparePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                carSpinner.setSelection(position);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("carName",carSpinner.getItemAtPosition(position).toString());
                params.put("featureName",featureSpinner.getSelectedItem().toString());
                ApplicationController.getInstance().logEvent(CompareActivity.this,"comparison",params);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        featureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position check ends the loop between the two controls. A page change moves
                // the spinner, the spinner's callback then finds the positions equal and returns,
                // and the spinner's first callback at position 0 is skipped the same way.
                if( position!=kwidPager.getCurrentItem()){
                    kwidPager.setCurrentItem(position);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("carName",CompareActivity.this.carSpinner.getSelectedItem().toString());
                    params.put("featureName",featureSpinner.getItemAtPosition(position).toString());
                    ApplicationController.getInstance().logEvent(CompareActivity.this,"comparison",params);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        carSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The same guard as for features, so a car chosen in the spinner moves the pager
                // once and a pager swipe does not bounce back.
                if( position!=comparePager.getCurrentItem()){
                    comparePager.setCurrentItem(position);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("carName",carSpinner.getItemAtPosition(position).toString());
                    params.put("featureName",featureSpinner.getSelectedItem().toString());
                    ApplicationController.getInstance().logEvent(CompareActivity.this,"comparison",params);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        View view = getLayoutInflater().inflate(R.layout.prebook_menu_item, null);
        TextView testDriveTextView = (TextView) view.findViewById(R.id.action_testdrive);

        testDriveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openModelGallery(CompareActivity.this);
            }
        });
        // The test-drive action is hidden only when TEST_DRIVE_FLAG equals "false", ignoring case.
        // A null or any other value shows it.
        String flagData = AppPreferences.getString(getApplicationContext(),"TEST_DRIVE_FLAG");
        if(flagData!=null && flagData.equalsIgnoreCase("false")) {
            testDriveTextView.setVisibility(View.GONE);
        }
        else {
            testDriveTextView.setVisibility(View.VISIBLE);
        }

        TextView preBookTextView = (TextView) view.findViewById(R.id.action_prebook);

        preBookTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookNow();
            }
        });




        // The item's id is Menu.NONE, so taps go to the view's own click listeners and not to
        // onOptionsItemSelected.
        menu.add(Menu.NONE, Menu.NONE, 1, "Issue")
                .setActionView(view)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;

    }
    /**
     * Booking opens only when the lead database holds page data. An analytics failure is logged
     * and does not stop the move to PreBookScreen, and with no data a toast is shown instead.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {

            // The up arrow goes through onBackPressed, which applies the "back" transition, and
            // the helper is then called again from here.
            case android.R.id.home:
                this.onBackPressed();
                AppUtils.applyTransition(this, "back");
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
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



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.applyTransition(this, "back");
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its font handling applies to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
    /**
     * Each page inflates pager_imageview and has Glide load its url into the image, fit to center,
     * with a placeholder and disk caching of all sizes. The inflater comes from the enclosing
     * activity's system service.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<String> urls;
        private LayoutInflater inflater;
        private Context context;

        public ImagePagerAdapter(ArrayList<String> urls, Context context) {
            this.urls = urls;
            this.context = context;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // The page is inflated without attaching, and addView below puts it into the pager.
            View imageLayout = inflater.inflate(R.layout.pager_imageview, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

            Glide.with(context).load(urls.get(position)).fitCenter().placeholder(R.drawable.ic_placeholder_big).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            view.addView(imageLayout);
            return imageLayout;
        }



        public void setUrls(ArrayList<String> urls) {
            // The list reference is replaced, not copied. Because getItemPosition returns
            // POSITION_NONE, the notify call makes every page reload with the new urls.
            this.urls = urls;
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the root view it inflated, so comparing identity matches a
            // page to its view.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }

        // Makes every page get rebuilt when the urls change
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
