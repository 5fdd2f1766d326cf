/*
 * Shows the car's specifications as one tab per variant category. onCreate checks the DATA_SYNCED
 * preference: when it is set, loadFeatures parses the locally stored "feature_page" JSON;
 * otherwise fetchSpecs requests getVersionSpec from the server behind a progress overlay. Both
 * paths end in showSpecs, which builds the pager and tabs, opens the CLIMBER tab (or, when started
 * with FOR_AMT, the first AMT tab) and logs tab changes. The toolbar action view offers booking,
 * which needs synced data, and a test-drive button that is shown unless the stored flag is
 * "false".
 */
package com.android.renault.kwid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renault.kwid.adapter.TabPagerAdapter2;
import com.android.renault.kwid.model.SpecificationModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.Logger;
import com.google.gson.Gson;
import com.renault.kwid.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SpecificationScreen extends AppCompatActivity implements View.OnClickListener {

	private TabPagerAdapter2 featureAdapter;
	private ViewPager featurePager;
	private TabLayout tabLayout;

	private RelativeLayout progressHolder;

	/**
	 * Set from the FOR_AMT extra. showSpecs consults it once and then clears it.
	 */
	private boolean forAmt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specification_screen);
		progressHolder = (RelativeLayout) findViewById(R.id.progressbarHolder);
		Toolbar tb = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(tb);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setLogo(R.drawable.renault_logo);
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		featurePager = (ViewPager) findViewById(R.id.view_pager_feature);
		forAmt = getIntent().getBooleanExtra("FOR_AMT", false);

		// For local data the overlay is hidden at once. For a network fetch it stays until a
		// callback hides it.
		boolean dataSynced = AppPreferences.getBoolean(ApplicationController.getInstance(), "DATA_SYNCED", false);

		if (dataSynced) {
			progressHolder.setVisibility(View.GONE);
			loadFeatures();
		} else {
			fetchSpecs();
		}
	}

	private void loadFeatures() {
		String featureJson = ApplicationController.getLeadDatabase().getPageData("feature_page");
		// Parses into the same model that the network callback returns, so showSpecs handles both
		// sources alike.
		SpecificationModel specs = new Gson().fromJson(featureJson, SpecificationModel.class);
		showSpecs(specs);
	}

	private void fetchSpecs() {
		JSONObject requestJSON = new JSONObject();
		try {
			// Only the method name is sent, with no data object.
			requestJSON.put("method", "getVersionSpec");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ApiClient.requestSpecification("kwidindia", "getVersionSpec", requestJSON,
				new Callback<SpecificationModel>() {
					@Override
					public void success(SpecificationModel spec, Response response) {
						onSpecsLoaded(spec, response);
					}

					public void onSpecsLoaded(SpecificationModel spec, Response response) {
						progressHolder.setVisibility(View.GONE);
						showSpecs(spec);
					}

					@Override
					public void failure(RetrofitError error) {
						// Hides the overlay and shows an error dialog. The pager stays hidden,
						// because only showSpecs makes it visible.
						Logger.error("Spec Request failed ",
								error.toString());
						progressHolder.setVisibility(View.GONE);
						AppUtils.showErrorDialog(error, SpecificationScreen.this);
					}
				});
	}

	private void showSpecs(SpecificationModel specs) {
		// Made visible even when specs is null; in that case the pager gets no adapter.
		featurePager.setVisibility(View.VISIBLE);
		if (specs != null) {
			Logger.error("KWID", "specs: " + specs.toString() + ", size: " + specs.getCategories().size());

			// One page per category. setupWithViewPager takes the tab titles from this adapter.
			featureAdapter = new TabPagerAdapter2(getSupportFragmentManager(), specs);
			featurePager.setAdapter(featureAdapter);
			tabLayout.setupWithViewPager(featurePager);
			// Each page change logs a Specification event, using the tab title as the variant.
			featurePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset,
							  int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int position) {
				}

				@Override
				public void onPageSelected(int position) {
					// Track the variant of the selected tab
					String variant = (String) tabLayout.getTabAt(position).getText();

					Map<String, Object> trackerMap = new HashMap<>();
					trackerMap.put("variant", variant);

					ApplicationController.getInstance().logEvent(SpecificationScreen.this, "Specification", trackerMap);
				}
			});
			// CLIMBER is the default tab. The AMT block below may then move to another page.
			featurePager.setCurrentItem(findClimberIndex(specs));
			if (forAmt) {
				int pos = 0;
				// Moves to the first category whose variant name contains "AMT". If none is found,
				// the CLIMBER tab stays selected.
				for (SpecificationModel.SpecificationCategory category : specs.getCategories()) {
					if (category.getVariantName().contains("AMT")) {
						featurePager.setCurrentItem(pos);
						break;
					}
					pos++;
				}
				forAmt = false;
			}
		} else {
			Logger.error("Error ", "NullPointerException , null array return from server");
		}
	}

	private int findClimberIndex(SpecificationModel specs) {
		// Returns the first case-insensitive "CLIMBER" match, else 0. For example, with three
		// categories where only the third is named "Climber", the result is 2.
		int index = 0;
		if (null != specs) {
			for (int i = 0; i < specs.getCategories().size(); i++) {
				if (specs.getCategories().get(i).getVariantName()
						.equalsIgnoreCase("CLIMBER")) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		View mCustomView = getLayoutInflater().inflate(R.layout.prebook_menu_item, null);

		TextView testDrive = (TextView) mCustomView.findViewById(R.id.action_testdrive);

		// The test drive action is hidden only when the flag is "false"
		String testDriveFlag = AppPreferences.getString(getApplicationContext(), "TEST_DRIVE_FLAG");
		if (testDriveFlag != null && testDriveFlag.equalsIgnoreCase("false")) {
			testDrive.setVisibility(View.GONE);
		} else {
			testDrive.setVisibility(View.VISIBLE);
		}

		testDrive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.openModelGallery(SpecificationScreen.this);
			}
		});

		TextView bookNowView = (TextView) mCustomView.findViewById(R.id.action_prebook);

		bookNowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bookNow();
			}
		});

		MenuItem item = menu.add(Menu.NONE, Menu.NONE, 1, "Issue");

		item.setActionView(mCustomView);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	public void bookNow() {
		// Booking needs synced page data. With a count of 0 only the not-synced toast is shown.
		if (ApplicationController.getLeadDatabase().countPageData() > 0) {
			try {
				// A tracking failure is only logged and does not stop the navigation.
				AnalyticsTracker.trackEvent(getClass().getSimpleName(), "BOOK_NOW", "ACTION_TAP", null);
			} catch (Exception e) {
				Logger.error("KWID",
						"exception: " + e.getMessage());
			}
			Intent i = new Intent(this, PreBookScreen.class);
			startActivity(i);
			AppUtils.applyTransition(this, "next");
		} else {
			Toast.makeText(this, getString(R.string.data_not_synced_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.onBackPressed();
				AppUtils.applyTransition(this, "back");
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

	/**
	 * Takes a View so it can serve as a click handler. It opens the comparison screen with the
	 * forward transition.
	 */
	public void compareKwid(View v) {
		Intent intent = new Intent(this, CompareActivity.class);
		startActivity(intent);
		AppUtils.applyTransition(this, "next");
	}

	@Override
	public void onStart() {
		// Records the screen by its simple class name on every start, including returns from other
		// screens.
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

}
