/*
 * Fetches feature data from the server once, keeps it in the saved-instance bundle across
 * recreation, and builds the screen from it. The top of the screen is a heading and a zoom-fading
 * image pager for the products of the first feature. Below it, one horizontal strip is appended
 * per category. onCreate chooses between a network load and a redraw from saved state, and both
 * paths end in showCategories. Tapping a pager image or a strip row opens
 * FeatureCategoryDetailActivity with that product. The toolbar action view leads to the model
 * gallery or the pre-booking screen.
 */
package com.android.renault.kwid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renault.kwid.model.FeaturesResponse;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.ui.viewpagerindicator.CirclePageIndicator;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renault.kwid.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FeatureCategoryActivity extends AppCompatActivity {

    private ViewPager pager;

    private CirclePageIndicator indicator;

    private LinearLayout contentLayout;

    /**
     * Holds the last successful response. It is null until a load succeeds or saved state brings
     * it back. Every list that showCategories reads comes from here, so it must be set before that
     * method runs.
     */
    private FeaturesResponse featureCategoryResponse;

    private TextView featureValueView;

    /**
     * Scales and fades pages by their offset from the centre. For a 1000x600 page at position 0.1,
     * scale is 0.9, the margins are 50 and 30, translationX is −50 + 15 = −35, and alpha is 0.5 +
     * (0.05 / 0.15) × 0.5 ≈ 0.67. From |position| 0.15 onward, scale stays at 0.85 and alpha at
     * 0.5. Beyond ±1 the page is hidden.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1)
            {// [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Each margin is half the size lost to scaling on that axis. The shift below uses
                // the horizontal margin, offset by half the vertical one.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // Pages left of centre (negative position) move right and pages on the right move
                // left, so both close the gap left by shrinking.
                if (position < 0)
                {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else
                {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
            } else
            {
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * Saves the whole response so a recreated activity can redraw without another request. A null
     * field, from a load not yet done or one that failed, is stored as null, and that makes
     * onCreate load again.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("FEATURE_CATEGORY_RESPONSE", featureCategoryResponse);
    }

    /**
     * Runs after onCreate and sets the same field that onCreate already read from this bundle. It
     * does not redraw anything itself.
     */
    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        featureCategoryResponse = (FeaturesResponse) savedInstanceState.getSerializable("FEATURE_CATEGORY_RESPONSE");
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_category);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.renault_logo);

        featureValueView = (TextView) findViewById(R.id.feature_value);

        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        contentLayout = (LinearLayout) findViewById(R.id.scrollViewChild);

        // The indicator dot radius is 6dp, converted to pixels for the current density.
        indicator.setRadius(AppUtils.dpToPixels(getApplicationContext(), 6));
        indicator.setFillColor(getResources().getColor(R.color.colorAccent));

        // After recreation, a saved response is redrawn directly and a missing one triggers a
        // fresh request. The return keeps the unconditional load below from running a second time.
        if(savedInstanceState != null) {
            featureCategoryResponse = (FeaturesResponse) savedInstanceState.getSerializable("FEATURE_CATEGORY_RESPONSE");
            if(featureCategoryResponse == null) {
                loadFeatureCategories();
            }
            else {
                showCategories();
            }
            return;
        }

        loadFeatureCategories();
    }

    /**
     * Posts a JSON body naming the method and reacts in the callback. The progress layout stays
     * visible until success or failure swaps it for the scroll view. A JSONException while
     * building the body is only logged, and the request is still sent.
     */
    private void loadFeatureCategories() {
        JSONObject requestPostBody = new JSONObject();

        try {
            requestPostBody.put("method", "getAccessories");
        } catch (JSONException e) {
            Logger.error("KWID", "exception: " + e.getMessage());
        }

        ApiClient.requestFeatureCategory("kwidindia", "getAccessories", requestPostBody, new Callback<FeaturesResponse>() {
            @Override
            public void success(FeaturesResponse featuresResponse, Response response) {
                findViewById(R.id.progress_layout).setVisibility(View.GONE);
                findViewById(R.id.scrollView).setVisibility(View.VISIBLE);

                // A non-empty error string in a delivered reply is shown as a toast. The field is
                // left unchanged and showCategories is not called, so the content area stays
                // empty.
                if (!featuresResponse.getError().isEmpty()) {
                    Toast.makeText(FeatureCategoryActivity.this, "Error: " + featuresResponse.getError(), Toast.LENGTH_SHORT).show();
                    return;
                }

                featureCategoryResponse = featuresResponse;
                showCategories();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A failed request also reveals the scroll view, which stays empty, and the error
                // is reported through AppUtils.showErrorToast.
                findViewById(R.id.progress_layout).setVisibility(View.GONE);
                findViewById(R.id.scrollView).setVisibility(View.VISIBLE);

                AppUtils.showErrorToast(retrofitError);
            }
        });
    }

    /**
     * Needs a non-null response with at least one feature, and only feature index 0 feeds the
     * heading and the pager. Category sections are appended to contentLayout without clearing it,
     * so each call adds a full set. In the paths shown it runs once per activity instance.
     */
    private void showCategories() {
        // Hiding the progress layout here as well covers the restore path, which never goes
        // through the network callback.
        findViewById(R.id.progress_layout).setVisibility(View.GONE);
        findViewById(R.id.scrollView).setVisibility(View.VISIBLE);

        featureValueView.setText(featureCategoryResponse.getFeaturesData().getFeatures().get(0).getKey().toUpperCase());
        // FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved
        // state. Page fragments must therefore be able to rebuild their product from that state.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // position runs from 0 to getCount() − 1, giving one page per product of the first
                // feature.
                return FeatureImageFragment.newInstance(featureCategoryResponse.getFeaturesData().getFeatures().get(0).getProducts().get(position));
            }

            @Override
            public int getCount() {
                return featureCategoryResponse.getFeaturesData().getFeatures().get(0).getProducts().size();
            }
        });

        indicator.setViewPager(pager);
        // Passing true draws pages last to first while the transformer scales and fades them.
        pager.setPageTransformer(true, new ZoomOutPageTransformer());

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int i = 0;
        // Adds one section per category: an upper-cased title and a horizontal RecyclerView whose
        // adapter holds that category. An empty category list adds nothing.
        for(FeaturesResponse.FeaturesData.FeatureCategory category : featureCategoryResponse.getFeaturesData().getCategories()) {

            // Inflated without a parent, so layout attributes on the XML root are ignored and
            // contentLayout gives the view default params in addView.
            View view = inflater.inflate(R.layout.category_layout, null, false);
            ((TextView) view.findViewById(R.id.title)).setText(category.getKey().toUpperCase());

            RecyclerView categoriesRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            categoriesRecyclerView.setLayoutManager(mLayoutManager);

            categoriesRecyclerView.setAdapter(new CategoryAdapter(category));
            contentLayout.addView(view);

            i++;
        }
    }

    /**
     * One pager page, showing a product title and that product's first image; tapping the image
     * opens the detail screen for this product. newInstance sets the field directly rather than
     * through arguments. When the system recreates the fragment with its empty constructor, the
     * product is therefore available only from the bundle written in onSaveInstanceState.
     */
    public static class FeatureImageFragment extends Fragment {
        private FeaturesResponse.FeaturesData.FeatureItem.FeatureProduct feature;

        public static Fragment newInstance(FeaturesResponse.FeaturesData.FeatureItem.FeatureProduct feature) {
            FeatureImageFragment fragment = new FeatureImageFragment();
            fragment.feature = feature;
            return fragment;
        }

        @Override public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putSerializable("featureValueModel", feature);
        }

        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View featureView = inflater.inflate(R.layout.fragment_feature_image, container, false);

            // On recreation the product is read back from the saved state, because newInstance did
            // not run for this instance.
            if(savedInstanceState != null) {
                feature = (FeaturesResponse.FeaturesData.FeatureItem.FeatureProduct) savedInstanceState.getSerializable("featureValueModel");
            }

            ((TextView) featureView.findViewById(R.id.title)).setText(feature.getProductTitle());

            // The intent is built with the application context and started through getActivity(),
            // so the fragment must still be attached when the tap happens.
            featureView.findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent i = new Intent(ApplicationController.getAppContext(), FeatureCategoryDetailActivity.class);
                    i.putExtra("featureValueModel", feature);
                    getActivity().startActivity(i);
                }
            });

            // Loads the product's first image, so the image list must not be empty, and shows a
            // placeholder meanwhile. DiskCacheStrategy.ALL keeps both the source and the fitted
            // result on disk.
            Glide.with(ApplicationController.getAppContext())
                    .load(feature.getProductImages().get(0).getProductImageUrl())
                    .placeholder(R.drawable.ic_placeholder_big)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .into((ImageView) featureView.findViewById(R.id.image));

            return featureView;
        }
    }

    /**
     * Strip for one category. Every entry of category.getValues() is bound to a row and passed on,
     * as a Serializable extra, when clicked.
     */
    public class CategoryAdapter extends RecyclerView.Adapter {

        /**
         * This category's values list backs both the row count and the item passed on click.
         */
        private FeaturesResponse.FeaturesData.FeatureCategory category;

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public TextView titleView;

            public ItemViewHolder(View v) {
                super(v);

                imageView = (ImageView) v.findViewById(R.id.imageView);
                titleView = (TextView) v.findViewById(R.id.textView);

                // getAdapterPosition() is read at click time, so the intent carries the value for
                // the row the holder currently shows, even after the holder has been reused.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent i = new Intent(FeatureCategoryActivity.this, FeatureCategoryDetailActivity.class);
                        i.putExtra("featureValueModel", category.getValues().get(getAdapterPosition()));
                        startActivity(i);
                    }
                });
            }
        }

        public CategoryAdapter(FeaturesResponse.FeaturesData.FeatureCategory category) {
            this.category = category;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override public int getItemCount() {
            return category.getValues().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        /**
         * Inflating against parent yields layout params from the XML. These are then replaced with
         * wrap-content LinearLayout params carrying 5dp margins on every side, converted to
         * pixels.
         */
        public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) ApplicationController.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.category_adapter_layout, parent, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = AppUtils.dpToPixels(FeatureCategoryActivity.this, 5);
            params.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);

            return new ItemViewHolder(view);
        }

        /**
         * Binds only the image, from the first product image of that value, center-cropped. The
         * title text is set to an empty string.
         */
        public void bindItem(ItemViewHolder holder, int position) {
            Logger.error("KWID", "" + category.getValues().get(position).getProductTitle());
            holder.titleView.setText("");
            Glide.with(ApplicationController.getAppContext())
                    .load(category.getValues().get(position).getProductImages().get(0).getProductImageUrl())
                    .placeholder(R.drawable.ic_placeholder_small)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop().into(holder.imageView);
        }
    }


    /**
     * Places a custom view holding the test-drive and pre-book buttons into one menu item that
     * always shows in the toolbar. The test-drive button is hidden only when the stored
     * TEST_DRIVE_FLAG equals false, ignoring case. A missing value or any other value shows the
     * button and wires it to the model gallery.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        View prebookView = getLayoutInflater().inflate(R.layout.prebook_menu_item, null);
        TextView testDriveView = ((TextView)prebookView.findViewById(R.id.action_testdrive));

        String testDriveEnable = AppPreferences.getString(getApplicationContext(), "TEST_DRIVE_FLAG");

        if (testDriveEnable != null && testDriveEnable.equalsIgnoreCase("false")) {
            testDriveView.setVisibility(View.GONE);
        } else {
            testDriveView.setVisibility(View.VISIBLE);

            testDriveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.openModelGallery(FeatureCategoryActivity.this);
                }
            });

        }


        ((TextView)prebookView.findViewById(R.id.action_prebook)).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                startPreBook();
            }
        });

        // The item uses Menu.NONE ids, so onOptionsItemSelected handles it only in its default
        // branch. Taps reach the listeners on the action view's own buttons.
        menu.add(Menu.NONE, Menu.NONE, 1, "Issue")
                .setActionView(prebookView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }


    /**
     * Opens the pre-booking screen only if the lead database reports more than zero page rows;
     * otherwise a not-synced toast is shown. Analytics errors are caught and logged, so they never
     * stop the navigation.
     */
    public void startPreBook() {
        if(ApplicationController.getLeadDatabase().countPageData() > 0) {
            try {
                AnalyticsTracker.trackEvent(getClass().getSimpleName(), "BOOK_NOW", "ACTION_TAP", null);
            } catch(Exception e) {
                Logger.error("KWID", "exception: " + e.getMessage());
            }
            Intent booking = new Intent(this, PreBookScreen.class);
            startActivity(booking);
            AppUtils.applyTransition(this, "next");
        } else {
            Toast.makeText(this, getString(R.string.data_not_synced_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch(item.getItemId()) {
            // The Up arrow acts as Back and then applies the back transition.
            case android.R.id.home:
                onBackPressed();
                AppUtils.applyTransition(this, "back");
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Wraps the base context with Calligraphy so its font handling applies to the views this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
    }
}
