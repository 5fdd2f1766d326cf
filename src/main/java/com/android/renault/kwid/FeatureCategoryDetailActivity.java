/*
 * Shows one product passed in the intent extra featureValueModel: its title, its description, and
 * a zoom-fading image pager with one page per colour of the product's first material. Each page
 * prefers the colour's own image and falls back to the product image at the same index. Without
 * any extras the activity finishes at once. The toolbar carries the same test-drive and pre-book
 * action view as FeatureCategoryActivity, with the same preference check and pre-book rule.
 */
package com.android.renault.kwid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renault.kwid.model.FeaturesResponse;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.ui.viewpagerindicator.CirclePageIndicator;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renault.kwid.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FeatureCategoryDetailActivity extends AppCompatActivity {
    /**
     * The product is read from the extras in onCreate. The pager adapter reads its materials,
     * colours and images on every call.
     */
    private FeaturesResponse.FeaturesData.FeatureItem.FeatureProduct feature;

    private ViewPager pager;

    private TextView titleView;
    private TextView descriptionView;

    private CirclePageIndicator indicator;

    /**
     * Uses the same scaling as the category screen. Within ±0.15 of the centre, pages shrink
     * toward 0.85 and fade toward 0.5 alpha. Further out they stay at those limits, and past ±1
     * they are hidden.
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
                // For a 1000x600 page at position −0.05, scale is 0.95, horzMargin 25 and
                // vertMargin 15, so translationX is 25 − 7.5 = 17.5 pixels to the right.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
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

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feature_category_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.renault_logo);

        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);

        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        indicator.setRadius(AppUtils.dpToPixels(getApplicationContext(), 6));
        indicator.setFillColor(getResources().getColor(R.color.colorAccent));

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            feature = (FeaturesResponse.FeaturesData.FeatureItem.FeatureProduct) extras.getSerializable("featureValueModel");
            titleView.setText(feature.getProductTitle());
            descriptionView.setText(feature.getProductDescription());

            // Pages are plain ImageViews created on demand and removed in destroyItem.
            // isViewFromObject can compare by identity because the page object is the view itself.
            pager.setAdapter(new PagerAdapter() {

                @Override
                public Object instantiateItem(ViewGroup container, int pos) {
                    final ImageView imageView = new ImageView(FeatureCategoryDetailActivity.this);

                    // Fall back to the product image when the colour has no image of its own
                    if (feature.getMaterials().get(0).getColors().get(pos).getColorImageUrl().isEmpty()) {
                        // An empty colour URL loads getProductImages().get(pos) instead. The
                        // product therefore needs at least as many images as the index of any page
                        // that falls back.
                        Glide.with(FeatureCategoryDetailActivity.this)
                                .load(feature.getProductImages().get(pos).getProductImageUrl())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.ic_placeholder_big)
                                .into(imageView);
                    } else {
                        Glide.with(FeatureCategoryDetailActivity.this)
                                .load(feature.getMaterials().get(0).getColors().get(pos).getColorImageUrl())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.ic_placeholder_big)
                                .into(imageView);
                    }

                    // The view has to be attached here, because the pager displays only what
                    // instantiateItem adds to the container.
                    container.addView(imageView);
                    return imageView;
                }

                @Override
                public int getCount() {
                    // The page count is the colour count of the first material, so the materials
                    // list must not be empty.
                    return feature.getMaterials().get(0).getColors().size();
                }

                @Override
                public void destroyItem(ViewGroup container, int pos, Object object) {
                    container.removeView((ImageView) object);
                }

                @Override
                public boolean isViewFromObject(View view, Object o) {
                    return view == o;
                }
            });

            indicator.setViewPager(pager);
            pager.setPageTransformer(true, new ZoomOutPageTransformer());
        } else {
           // With no extras there is no product to show, so the screen closes.
           finish();
        }

    }

    /**
     * Here the gallery listener is attached before the visibility check, so it is set even when
     * the button ends up hidden. The visible result matches the category screen: hidden only for a
     * stored false, ignoring case.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        View prebookView = getLayoutInflater().inflate(R.layout.prebook_menu_item, null);
        TextView testDriveView = ((TextView)prebookView.findViewById(R.id.action_testdrive));
        testDriveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openModelGallery(FeatureCategoryDetailActivity.this);
            }
        });

        String testDriveEnable = AppPreferences.getString(getApplicationContext(), "TEST_DRIVE_FLAG");

        if (testDriveEnable != null && testDriveEnable.equalsIgnoreCase("false")) {
            testDriveView.setVisibility(View.GONE);
        } else {
            testDriveView.setVisibility(View.VISIBLE);

        }

        ((TextView)prebookView.findViewById(R.id.action_prebook)).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                startPreBook();
            }
        });

        menu.add(Menu.NONE, Menu.NONE, 1, "Issue")
                .setActionView(prebookView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }


    /**
     * Uses the same gate as the category screen. Navigation happens only when countPageData() is
     * above zero, and analytics failures are logged and ignored.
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
     * Wraps the base context with Calligraphy so its font handling applies to this activity's
     * views.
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
