/*
 * Form for requesting a test drive. The user picks a city from suggestions drawn from the
 * database; that pick triggers a dealer request for the city. The user can then pick a dealer from
 * a popup and submit. The annotations on the field members declare the rules that FormValidator
 * checks, and it reports back through onValidationSucceeded or onValidationFailed. On success the
 * request is stored as an unsynced lead in the local lead database, not sent. selectedCity,
 * dealerships and selectedDealer are state shared between the city click, the dealer reply and the
 * dealer popup.
 */
package com.android.renault.kwid;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FilterQueryProvider;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import com.android.renault.kwid.adapter.CityCursorAdapter;
import com.android.renault.kwid.adapter.SuggestionAdapter;
import com.android.renault.kwid.config.AppConstants;
import com.android.renault.kwid.database.LeadDatabase;
import com.android.renault.kwid.model.BasicListItem;
import com.android.renault.kwid.model.DealershipResponse;
import com.android.renault.kwid.model.OfflineLead;
import com.android.renault.kwid.model.UserProfileModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.ui.materialedittext.MaterialAutoCompleteTextView;
import com.android.renault.kwid.ui.materialedittext.MaterialEditText;
import com.android.renault.kwid.ui.materialedittext.MaterialTextView;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.Logger;
import com.android.renault.kwid.validation.FieldHint;
import com.android.renault.kwid.validation.InputRule;
import com.android.renault.kwid.validation.RangeLimit;
import com.android.renault.kwid.validation.RequiredField;
import com.android.renault.kwid.validation.validators.FormValidator;
import com.android.renault.kwid.validation.validators.ValidationError;
import com.renault.kwid.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TestDriveScreen extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        FormValidator.ValidationCallback {

    /**
     * The validation rules sit on the fields themselves. Each field must be assigned in onCreate
     * before validate is first called, since the validator works on these views. The mobile field
     * also lists "0123456" as forbidden first characters.
     */
    @RequiredField(messageResId = R.string.error_customer_name_required, value = 1)
    @RangeLimit(min = 3, messageResId = R.string.error_customer_name_invalid, value = 2)
    private MaterialEditText nameField;

    @RequiredField(messageResId = R.string.error_customer_mobile_required, value = 3)
    @RangeLimit(max = 10, messageResId = R.string.error_customer_mobile_invalid, value = 5)
    @FieldHint(messageResId = R.string.error_customer_mobile_invalid, value = 4, forbiddenFirstChars = "0123456")
    private MaterialEditText mobileField;

    @RequiredField(messageResId = R.string.error_customer_email_required, value = 6)
    @InputRule(messageResId = R.string.error_customer_email_invalid, value = 7, order = 8)
    private MaterialEditText emailField;

    @RequiredField(messageResId = R.string.error_customer_city_required, value = 8)
    private MaterialAutoCompleteTextView cityField;

    @RequiredField(messageResId = R.string.error_dealership_name_required, value = 9)
    private MaterialTextView dealerField;

    @RequiredField(messageResId = R.string.error_dse_name_required, value = 10)
    private MaterialEditText dseNameField;
    private FormValidator validator;
    /**
     * Set only by picking a city suggestion in onItemClick, and compared with the field text
     * before saving.
     */
    private BasicListItem selectedCity;
    private ProgressDialog progressDialog;
    /**
     * Null until the first dealer reply arrives, and emptied when a new city is picked. The dealer
     * field's click treats null as "no city chosen yet".
     */
    private ArrayList<DealershipResponse.Dealership> dealerships;
    private DealershipResponse.Dealership selectedDealer;
    private CityCursorAdapter cityAdapter;
    /**
     * Runs on each change of the typed text once the threshold is reached. It returns a cursor
     * over cities whose names begin with that text, and the cursor adapter uses it as its data.
     */
    private FilterQueryProvider cityFilterProvider = new FilterQueryProvider() {
        @Override
        public Cursor runQuery(CharSequence charSequence) {
            return filterCities(charSequence);
        }
    };

    private Cursor filterCities(CharSequence charSequence) {
        return ApplicationController.getCityDatabase().searchCitiesByPrefix(charSequence);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_drive_screen);

        validator = new FormValidator(this);
        validator.setValidationCallback(this);

        nameField = (MaterialEditText) findViewById(R.id.name);
        mobileField = (MaterialEditText) findViewById(R.id.number);
        emailField = (MaterialEditText) findViewById(R.id.email);
        dseNameField = (MaterialEditText) findViewById(R.id.dseName);

        Button liveButton = (Button) findViewById(R.id.live_button);
        liveButton.setOnClickListener(this);

        // The adapter starts with no cursor, so rows appear only after filtering returns one.
        // Threshold 1 starts filtering from the first typed character.
        cityAdapter = new CityCursorAdapter(this, null);
        cityField = (MaterialAutoCompleteTextView) findViewById(R.id.city);
        cityField.setAdapter(cityAdapter);
        cityField.setThreshold(1);
        cityAdapter.setFilterQueryProvider(cityFilterProvider);
        cityField.setOnItemClickListener(this);

        dealerField = (MaterialTextView) findViewById(R.id.dealer);
        dealerField.setOnClickListener(this);

        // A saved profile must exist here, because getUserType is called on it directly. Agent
        // accounts and profiles with no user type get an empty form. Other user types get name and
        // email prefilled, and the mobile number only if it is not null.
        UserProfileModel userProfile = AppPreferences.getUserProfile(getApplicationContext());

        String userType = userProfile.getUserType();
        if (userType != null && !userType.equalsIgnoreCase(AppConstants.agentRole)) {

            nameField.setText(userProfile.getProfileName());
            emailField.setText(userProfile.getProfileEmail());

            if (userProfile.getMobileNumber() != null) {
                mobileField.setText(userProfile.getMobileNumber());
            }
        }
    }

    public void dealerLogin(View view) {

    }

    @Override
    public void onValidationSucceeded() {
        try {
            saveTestDriveRequest();
        } catch (Exception e) {
            Logger.error("KWID", "exception: " + e.getMessage());
        }
    }

    /**
     * Stores the lead locally with sync status "F", leadType "TESTDRIVE" and the current time in
     * milliseconds as its id, then closes the screen. If no dealer was picked, the user's own id
     * is used as the dealer id. For example, user 42 who skipped the popup saves dealer id 42.
     */
    private void saveTestDriveRequest() throws Exception {
        // selectedCity is set only by choosing a suggestion in onItemClick. A typed city name, or
        // one edited after the pick, is refused here and nothing is saved.
        if (selectedCity == null || !selectedCity.getItemValue().equals(cityField.getText().toString())) {
            Toast.makeText(this, "Please select city from the list only.", Toast.LENGTH_SHORT).show();
            return;
        }
        UserProfileModel profileModel = AppPreferences.getUserProfile(ApplicationController.getAppContext());
        OfflineLead offlineLead = new OfflineLead();
        offlineLead.setLeadId("" + Calendar.getInstance().getTimeInMillis());
        offlineLead.setCityId(selectedCity.getItemId());
        offlineLead.setDealerId(selectedDealer == null ? profileModel.getUserId() : selectedDealer.getDealerId());
        offlineLead.setEmailId(emailField.getText().toString().trim());
        offlineLead.setLeadType("TESTDRIVE");
        offlineLead.setMobile(mobileField.getText().toString().trim());
        offlineLead.setUserId(profileModel.getUserId());
        offlineLead.setSyncStatus("F");
        // Upper-casing with the English locale keeps locale rules, such as the Turkish dotless i,
        // from changing the stored source value.
        offlineLead.setSource(profileModel.getLoginSource().toUpperCase(Locale.ENGLISH));
        offlineLead.setLeadName(nameField.getText().toString().trim());
        offlineLead.setDseName(dseNameField.getText().toString().trim());

        LeadDatabase leadDatabase = new LeadDatabase(getApplicationContext());
        leadDatabase.insertLead(offlineLead);
        Toast.makeText(this, "Thank you! We have received your request for Test Drive.", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onValidationFailed(View view, ValidationError<?> validationError) {
        // Edit fields show the message on themselves; the city and dealer fields get it as a toast.
        if (view instanceof MaterialEditText) {
            ((MaterialEditText) view).setError(validationError.getMessage());
        } else {
            Toast.makeText(this, validationError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewValidationSucceeded(View view) {

    }

    /**
     * The submit button only starts validation; saving happens later through the validator
     * callback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_button:
                validator.validate();
                break;
            case R.id.dealer:
                // The popup is built fresh on every tap from the current list. Right after a new
                // city is picked, the list is empty until that city's dealer reply arrives, or for
                // good if the request fails.
                if (dealerships != null) {
                    final SuggestionAdapter adapter = new SuggestionAdapter(this, dealerships);
                    final ListPopupWindow popupWindow = new ListPopupWindow(this);
                    popupWindow.setAnchorView(dealerField);
                    popupWindow.setModal(true);
                    popupWindow.setAdapter(adapter);
                    popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            selectedDealer = (DealershipResponse.Dealership) parent.getAdapter().getItem(position);
                            dealerField.setText(selectedDealer.getDealerName());
                            popupWindow.dismiss();
                        }
                    });

                    // Showing the popup is posted to the dealer field's queue, so it runs after
                    // this click handler returns.
                    dealerField.post(new Runnable() {
                        @Override
                        public void run() {
                            popupWindow.show();
                        }
                    });
                } else {
                    Toast.makeText(this, "Please select city first", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reads city_id and city_name from the cursor row at the picked position and stores them as
     * selectedCity. It also writes the name back into the field, so the check in
     * saveTestDriveRequest matches. Any earlier dealer list and dealer text are cleared before a
     * dealer request is sent for the new city.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getAdapter() != null) {
            Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
            if (cityAdapter != null) {
                Logger.error("KWID", "city adapter size: " + cityAdapter.getCount());
            }
            if (cursor != null) {
                String itemId = cursor.getString(cursor.getColumnIndex("city_id"));
                String itemValue = cursor.getString(cursor.getColumnIndex("city_name"));
                selectedCity = new BasicListItem(itemId, itemValue);
                cityField.setText(selectedCity.getItemValue());

                if (dealerships != null) {
                    dealerships.clear();
                    dealerField.setText("");
                }

                try {
                    loadDealerships();
                } catch (Exception e) {
                    Logger.error("KWID", "exception: " + e.getMessage());
                }
            }
        } else {
            Logger.error("KWID", "cursor is null");
        }
    }

    /**
     * Sends {"method":"getDealer","data":{"city_id":...}} for selectedCity, which must already be
     * set. A progress dialog covers the form until the reply arrives. On success the reply's list
     * becomes dealerships; on failure a toast is shown and dealerships keeps its previous value.
     */
    private void loadDealerships() throws Exception {
        progressDialog = ProgressDialog.show(this, "Fetching dealer list", "");
        Logger.error("KWID", "dealership request");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "getDealer");
        JSONObject data = new JSONObject();
        data.put("city_id", selectedCity.getItemId());
        jsonObject.put("data", data);

        ApiClient.getDealershipsInCity("kwidindia", "getDealer", jsonObject, new Callback<DealershipResponse>() {
            @Override
            public void success(DealershipResponse dealershipResponse, Response response) {
                onDealershipsLoaded(dealershipResponse, response);
            }

            public void onDealershipsLoaded(DealershipResponse dealershipResponse, Response response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Logger.error("KWID", "dealerships: " + dealershipResponse);
                dealerships = dealershipResponse.getDealerships();
            }

            @Override
            public void failure(RetrofitError error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                AppUtils.showErrorToast(error);
            }
        });
    }

    @Override
    public void onStart() {
        // The screen view is logged under the simple class name before the platform's onStart
        // runs.
        AnalyticsTracker.trackScreen(getClass().getSimpleName());
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The back transition is applied after super.onBackPressed has started finishing this
        // activity.
        super.onBackPressed();
        AppUtils.applyTransition(this, "back");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its font settings apply to this screen's
        // views.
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
    protected void onDestroy() {
        // The dealer-list dialog and the last city search cursor go with the screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // changeCursor(null) closes the adapter's current search cursor.
        cityAdapter.changeCursor(null);
        super.onDestroy();
    }
}
