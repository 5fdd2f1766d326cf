/*
 * Shows the price of a chosen car variant in a chosen city, with a variant image and a price
 * disclaimer. onCreate builds the variant spinner from version JSON stored in the lead database
 * and sends a disclaimer request, while the city field suggests names through a prefix query on
 * the city database. Picking a city (onItemClick) or a variant (onItemSelected) both lead to
 * fetchPrice, which needs both selections and posts a getversionprice request whose callback fills
 * the price text. The variant list, the variant and the picked city survive recreation through the
 * saved-instance bundle. A toolbar action view offers booking and, depending on a stored flag, a
 * test-drive or enquiry button.
 */
package com.android.renault.kwid;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renault.kwid.adapter.ActionBarSpinnerAdapter;
import com.android.renault.kwid.adapter.CityCursorAdapter;
import com.android.renault.kwid.adapter.LocationSpinnerAdapter;
import com.android.renault.kwid.model.BasicListItem;
import com.android.renault.kwid.model.City;
import com.android.renault.kwid.model.PriceDisclaimerModel;
import com.android.renault.kwid.model.PriceModel;
import com.android.renault.kwid.model.Version;
import com.android.renault.kwid.model.VersionsResponse;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.ui.materialedittext.MaterialAutoCompleteTextView;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.Crashlytics;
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

/**
 * Acts as its own listener for both city suggestion taps (onItemClick) and spinner selections
 * (onItemSelected).
 */
public class PriceScreenActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {

	/**
	 * Cursor-backed suggestions for cityView. It starts with no cursor and gets one from
	 * filterProvider as the user types.
	 */
	private CityCursorAdapter cityAdapter;
	MaterialAutoCompleteTextView cityView;
	/**
	 * City id and name picked from the suggestions. fetchPrice shows a toast and sends nothing
	 * while this is null.
	 */
	private BasicListItem selectedCityInfo;

	/**
	 * Runs each time the suggestion filter fires. With the threshold of 1 set in onCreate, typing
	 * "Ch" queries cities starting with "Ch" and hands the resulting cursor to cityAdapter.
	 */
	private FilterQueryProvider filterProvider = new FilterQueryProvider() {

		@Override
		public Cursor runQuery(CharSequence constraint) {
			return queryCities(constraint);
		}
	};

	Spinner variantSpinner;
	TextView priceView;
	private ProgressBar progressBar;
	private ImageView pageImage;
	/**
	 * Image URLs read from preferences in onCreate. onItemSelected picks one of them by the
	 * variant name.
	 */
	private String oneLitreImageUrl, priceImageUrl, amtImageUrl;

	/**
	 * Parsed from the stored "versions" page JSON and kept in the saved state.
	 */
	private ArrayList<Version> versions;
	private Version selectedVariant;
	private City selectedCity;

	/**
	 * Set from the FOR_AMT intent extra. It only steers the initial spinner position and is
	 * cleared right after.
	 */
	private boolean forAmt;

	/**
	 * Called through filterProvider. A Filter runs its query off the main thread, so the database
	 * search does not block typing.
	 */
	private Cursor queryCities(CharSequence constraint) {
		return ApplicationController
				.getCityDatabase()
				.searchCitiesByPrefix(constraint);
	}

	@Override
	public void onBackPressed() {
		// The back transition is applied after the default handling so the custom exit animation
		// runs.
		super.onBackPressed();
		AppUtils.applyTransition(this, "back");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onRestoreInstanceState and onCreate. Version
		// and BasicListItem must stay Serializable.
		outState.putSerializable("VERSIONS_LIST", versions);
		outState.putSerializable("SELECTED_VARIANT", selectedVariant);
		outState.putSerializable("SELECTED_CITY", selectedCityInfo);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onStart, so it overwrites the city and variant that onCreate already read
		// from the same bundle. The versions list is restored only here.
		super.onRestoreInstanceState(savedInstanceState);
		versions = (ArrayList<Version>) savedInstanceState.getSerializable("VERSIONS_LIST");
		selectedVariant = (Version) savedInstanceState.getSerializable("SELECTED_VARIANT");
		selectedCityInfo = (BasicListItem) savedInstanceState.getSerializable("SELECTED_CITY");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_screen);

		forAmt = getIntent().getBooleanExtra("FOR_AMT",
				false);

		Toolbar tb = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(tb);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setLogo(R.drawable.renault_logo);
		pageImage = (ImageView) findViewById(R.id.price_page_image);
		priceImageUrl = AppPreferences.getString(this, "PRICE_IMAGE_URL");
		oneLitreImageUrl = AppPreferences.getString(this, "PRICE_IMAGE_1_LITRE_URL");
		amtImageUrl = AppPreferences.getString(this, "PRICE_IMAGE_KWID_AMT_URL");

		// The line below scales the image to the activity width. Helps to
		// minimise initial blank space till
		// the required image is loaded.

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		int width = size.x;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pageImage.getLayoutParams();
		Bitmap placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_placeholder_price);
		// Keeps the placeholder's aspect ratio at full width. For example, a 1080 px screen and a
		// 540 x 300 placeholder give 1080 / 540 * 300 = 600 px. The float division keeps the
		// fraction until the cast truncates it.
		params.height = (int) ((float) width / placeholderBitmap.getWidth() * placeholderBitmap.getHeight());
		params.width = width;
		// Scaled to exactly the view size, so the placeholder fills the reserved space until the
		// remote image arrives.
		Bitmap scaledPlaceholder = Bitmap.createScaledBitmap(placeholderBitmap, params.width, params.height, false);
		BitmapDrawable placeholder = new BitmapDrawable(getResources(), scaledPlaceholder);

		pageImage.setLayoutParams(params);
		// Shows the default price image first. onItemSelected later swaps it according to the
		// variant.
		Glide.with(this).load(priceImageUrl).centerCrop().placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.RESULT).into(pageImage);

		priceView = (TextView) findViewById(R.id.price);
		// Shows "--" in the price template until a price response arrives.
		priceView.setText(AppUtils.getFormattedString(R.string.priceText, new String[]{"--"}));

		progressBar = (ProgressBar) findViewById(R.id.progressbar);

		cityView = (MaterialAutoCompleteTextView) findViewById(R.id.city);
		cityAdapter = new CityCursorAdapter(this, null);

		cityView.setAdapter(cityAdapter);
		// A single typed character is enough to start suggesting.
		cityView.setThreshold(1);
		cityView.setOnClickListener(this);

		cityAdapter.setFilterQueryProvider(filterProvider);
		cityView.setOnItemClickListener(this);

		variantSpinner = (Spinner) findViewById(R.id.variant);

		String variantsJson = ApplicationController.getLeadDatabase().getPageData("versions");

		Gson gson = new Gson();
		// The spinner's items are the Version objects from this JSON, and onItemSelected reads
		// them back by position.
		VersionsResponse vr = gson.fromJson(variantsJson, VersionsResponse.class);
		versions = vr.getVersions();
		LocationSpinnerAdapter adapter = new LocationSpinnerAdapter(this, versions);
		variantSpinner.setAdapter(adapter);
		variantSpinner.setOnItemSelectedListener(this);
		// Selects the first variant whose name contains "AMT". If none does, the spinner keeps its
		// first item. onItemSelected then receives the chosen position through the listener set
		// just above.
		if (forAmt) {
			int pos = 0;
			for (Version version : versions) {
				if (version.getVersionName().contains("AMT")) {
					variantSpinner.setSelection(pos);
					break;
				}
				pos++;
			}
			forAmt = false;
		}

		// Read here as well, so the picked city and variant are known before
		// onRestoreInstanceState, which runs only after onStart.
		if (savedInstanceState != null) {
			selectedCityInfo = (BasicListItem) savedInstanceState.getSerializable("SELECTED_CITY");
			selectedVariant = (Version) savedInstanceState.getSerializable("SELECTED_VARIANT");
		}

		// The disclaimer request carries the method name and an empty data object.
		JSONObject requestJSON = new JSONObject();

		try {
			requestJSON.put("method", "getpricedisclaimer");
			JSONObject data = new JSONObject();
			requestJSON.put("data", data);

		} catch (JSONException e) {
			if (e != null)
				Crashlytics.logException(e.getCause());
		}

		// On failure the disclaimer text stays as the layout defines it.
		ApiClient.getPriceDisclaimer("kwidindia", "getpricedisclaimer", requestJSON,
				new Callback<PriceDisclaimerModel>() {
					@Override
					public void success(PriceDisclaimerModel o, Response response) {
						onDisclaimerLoaded(o, response);
					}

					public void onDisclaimerLoaded(PriceDisclaimerModel disclaimerModel, Response response) {
						// Only a status of "T", in any letter case, fills the disclaimer. Any
						// other status is ignored.
						if ("T".equalsIgnoreCase(disclaimerModel.getStatus())) {
							Logger.error("KWID", "price disclaimer: " + disclaimerModel.toString());
							TextView disclaimerText = (TextView) findViewById(R.id.disclaimer_text);

							String disclaimer = disclaimerModel.getData();

							// Decodes twice. The first pass turns escaped entities into markup
							// text, and the second renders it. For example, "&lt;b&gt;x&lt;/b&gt;"
							// becomes "<b>x</b>", then a bold x.
							disclaimerText.setText(Html.fromHtml(Html.fromHtml(disclaimer).toString()));
						}
					}

					@Override
					public void failure(RetrofitError error) {
					}
				});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow behaves like the back key, including its transition.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// Clears the old price first, so a stale value is never shown beside a new selection.
		priceView.setText(AppUtils.getFormattedString(R.string.priceText, new String[]{"--"}));

		// The adapter type tells which kind of spinner reported the selection.
		if (parent.getAdapter() instanceof LocationSpinnerAdapter) {
			selectedVariant = (Version) parent.getAdapter().getItem(pos);
			// The checks run in this order, so a name containing both "1.0" and "AMT" gets the
			// one-litre image. A name that matches none of them keeps the current image.
			if (selectedVariant.getVersionName().indexOf("1.0") != -1) {
				Glide.with(this)
						.load(oneLitreImageUrl)
						.placeholder(R.drawable.ic_placeholder_big)
						.fitCenter()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(pageImage);
			} else if (selectedVariant.getVersionName().indexOf("0.8") != -1) {
				Glide.with(this)
						.load(priceImageUrl)
						.placeholder(R.drawable.ic_placeholder_big)
						.fitCenter()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(pageImage);
			} else if (selectedVariant.getVersionName().indexOf("AMT") != -1) {
				Glide.with(this)
						.load(amtImageUrl)
						.placeholder(R.drawable.ic_placeholder_big)
						.fitCenter()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(pageImage);
			}
		} else if (parent.getAdapter() instanceof ActionBarSpinnerAdapter) {
			selectedCity = (City) parent.getAdapter().getItem(pos);
		}

		try {
			// JSON errors are only logged, and a failed request shows its error. The price stays at
			// "--".
			fetchPrice();
		} catch (Exception e) {
			Logger.error("KWID", "exception: " + e.getMessage());
		}

	}

	/**
	 * Needs a city picked from the suggestion list, because only onItemClick (or the saved state)
	 * sets selectedCityInfo. Typing a name alone gives the toast and no request. Also needs
	 * selectedVariant to be set. The progress bar stays visible until the success or failure
	 * callback hides it.
	 */
	private void fetchPrice() throws Exception {
		if (selectedCityInfo == null) {
			Toast.makeText(this, "Please select a city.", Toast.LENGTH_SHORT).show();
			return;
		} else {
			progressBar.setVisibility(View.VISIBLE);

			JSONObject requestJSON = new JSONObject();
			requestJSON.put("method", "getversionprice");
			JSONObject dataJSON = new JSONObject();
			// Request shape: method getversionprice, with data holding version_id and city_id.
			dataJSON.put("version_id", selectedVariant.getVersionId());
			dataJSON.put("city_id", selectedCityInfo.getItemId());
			requestJSON.put("data", dataJSON);

			// Analytics receives the names while the request sends the ids. The event is logged
			// before any response arrives.
			Map<String, Object> trackerMap = new HashMap<String, Object>();
			trackerMap.put("variant_name", selectedVariant.getVersionName());
			trackerMap.put("city_name", selectedCityInfo.getItemValue());
			ApplicationController.getInstance().logEvent(this, "getversionprice", trackerMap);

			ApiClient.getPrice("kwidindia", "getversionprice", requestJSON,
					new Callback<PriceModel>() {
						@Override
						public void success(PriceModel o, Response response) {
							onPriceLoaded(o, response);
						}

						public void onPriceLoaded(PriceModel priceModel, Response response) {
							progressBar.setVisibility(View.GONE);

							// A status other than "T" resets the price to "--" and points the user
							// to a dealer.
							if ("T".equalsIgnoreCase(priceModel.getStatus())) {
								priceView.setText(AppUtils.getFormattedString(R.string.priceText, new String[]{priceModel.getPrice()}));
							} else {
								priceView.setText("--");
								Toast.makeText(PriceScreenActivity.this,
										"Not available!, Please contact the nearest dealership for price.",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void failure(RetrofitError error) {
							// Hides the progress bar on errors too, so it does not stay visible
							// after a failed request.
							progressBar.setVisibility(View.GONE);
							AppUtils.showErrorToast(error);
						}
					});
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflated without a parent because it becomes the action view of the menu item added
		// below.
		View mCustomView = getLayoutInflater().inflate(R.layout.prebook_menu_item, null);

		TextView bookView = (TextView) mCustomView.findViewById(R.id.action_prebook);
		TextView testDriveView = (TextView) mCustomView.findViewById(R.id.action_testdrive);

		// The test drive flag decides whether and how the extra action is shown
		testDriveView.setVisibility(View.GONE);
		String testDriveFlag = AppPreferences.getString(getApplicationContext(), "TEST_DRIVE_FLAG");
		// Null or "false" hides the extra action. "true" shows it as "V. TEST DRIVE" at the
		// vtd_factor size in pixels, and any other value shows it as "ENQUIRY". Both labels open
		// the model gallery.
		if (testDriveFlag == null || testDriveFlag.equalsIgnoreCase("false")) {
			testDriveView.setVisibility(View.GONE);
		} else {
			testDriveFlag = AppPreferences.getString(getApplicationContext(), "TEST_DRIVE_FLAG");
			testDriveView.setVisibility(View.VISIBLE);
			if (testDriveFlag != null && testDriveFlag.equalsIgnoreCase("true")) {
				float size = getResources().getDimension(R.dimen.vtd_factor);
				testDriveView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				testDriveView.setText("V. TEST DRIVE");
			} else {
				testDriveView.setText("ENQUIRY");
			}
		}

		testDriveView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openModelGallery(PriceScreenActivity.this);
			}
		});

		bookView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bookNow();
			}
		});

		// Added with id NONE, so onOptionsItemSelected does not match it. Taps are handled by the
		// listeners on its custom view.
		MenuItem item = menu.add(Menu.NONE, Menu.NONE, 1, "Issue");

		item.setActionView(mCustomView);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	public void bookNow() {
		// Booking needs synced page data. A count of 0 shows the not-synced message instead.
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
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

		Logger.error("KWID", "item click " + adapterView.toString());

		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		if (adapterView.getAdapter() != null) {
			// For a cursor adapter the item is the cursor moved to that row, so the columns read
			// below belong to the tapped city.
			Cursor cursor = (Cursor) adapterView.getAdapter().getItem(i);
			Logger.error("KWID", "item on click " + i);
			if (cityAdapter != null) {
				Logger.error("KWID", "city adapter size: " + cityAdapter.getCount());
			}
			if (cursor != null) {
				String id = cursor.getString(cursor.getColumnIndex("city_id"));
				String name = cursor.getString(cursor.getColumnIndex("city_name"));

				Logger.error(
						"KWID",
						"cityname: " + cursor.getString(cursor.getColumnIndex("city_name")));
				// The city for price requests is set here, and kept in the saved state.
				selectedCityInfo = new BasicListItem(id, name);

				cityView.setText(selectedCityInfo.getItemValue());

				try {
					// If a variant is already selected, picking a city fetches the price at once.
					fetchPrice();
				} catch (Exception e) {
					Logger.error("KWID", "exception: " + e.getMessage());
				}
			}
		} else {
			Logger.error("KWID", "cursor is null");
		}
	}
}
