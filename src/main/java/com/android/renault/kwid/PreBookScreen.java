/*
 * Collects a pre-booking lead (customer details, car variant, colour, city and dealer) and either
 * sends it to the server for online payment or stores it locally for later sync. Annotated fields
 * are checked by FormValidator. A payment button first sets paymentMode and then starts
 * validation, and onValidationSucceeded continues into submitLead. For mode ONLINE, submitLead
 * posts saveLead, then showOtpDialog and verifyOtp lead into startPayment, which opens
 * PaymentActivity; any other mode confirms in a dialog and inserts an OfflineLead. Picking a city
 * triggers fetchDealers, and picking a variant swaps the colour choices. The selected city,
 * variant, dealer and colour, the payment mode and one shared progressDialog are the state these
 * steps pass between them.
 */
package com.android.renault.kwid;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renault.kwid.adapter.AutoCompleteAdapter;
import com.android.renault.kwid.adapter.CircleAdapter;
import com.android.renault.kwid.adapter.CityCursorAdapter;
import com.android.renault.kwid.adapter.SuggestionAdapter;
import com.android.renault.kwid.config.AppConstants;
import com.android.renault.kwid.database.CityDatabase;
import com.android.renault.kwid.database.LeadDatabase;
import com.android.renault.kwid.listener.ColorSelectListener;
import com.android.renault.kwid.model.BaseModel;
import com.android.renault.kwid.model.BasicListItem;
import com.android.renault.kwid.model.CityApiResponse;
import com.android.renault.kwid.model.ColorApiResponse;
import com.android.renault.kwid.model.ColorModel;
import com.android.renault.kwid.model.DealershipResponse;
import com.android.renault.kwid.model.OfflineLead;
import com.android.renault.kwid.model.SaveLeadModel;
import com.android.renault.kwid.model.TermsAndConditionsModel;
import com.android.renault.kwid.model.UserProfileModel;
import com.android.renault.kwid.model.Version;
import com.android.renault.kwid.model.VersionColor;
import com.android.renault.kwid.model.VersionsResponse;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.retrofit.RequestPayload;
import com.android.renault.kwid.ui.LoadingDialog;
import com.android.renault.kwid.ui.materialedittext.MaterialAutoCompleteTextView;
import com.android.renault.kwid.ui.materialedittext.MaterialEditText;
import com.android.renault.kwid.ui.materialedittext.MaterialTextView;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.DialogHelper;
import com.android.renault.kwid.utills.Logger;
import com.android.renault.kwid.validation.FieldHint;
import com.android.renault.kwid.validation.FormatHint;
import com.android.renault.kwid.validation.InputRule;
import com.android.renault.kwid.validation.RangeLimit;
import com.android.renault.kwid.validation.RequiredField;
import com.android.renault.kwid.validation.validators.FormValidator;
import com.android.renault.kwid.validation.validators.ValidationError;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.google.gson.Gson;
import com.renault.kwid.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Serves as its own listener for button and field clicks (onClick), city suggestion picks
 * (onItemClick), validation results and colour picks, so every user action comes back into the
 * methods below.
 */
public class PreBookScreen extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, FormValidator.ValidationCallback, ColorSelectListener {

    /**
     * Kept in a field so otpReceiver can write an incoming code into the open dialog; each
     * showOtpDialog call replaces it with a new dialog.
     */
    private Dialog otpDialog;

    private RecyclerView colorList;

    /**
     * Created only in setColors when the colour list is not null; a variant pick later swaps its
     * items through updateItems.
     */
    private CircleAdapter colorAdapter;

    private RelativeLayout progressHolder;

    /**
     * The list onColorSelected indexes by position; setColors fills it from the cached colour page
     * data.
     */
    private ArrayList<ColorModel> colors;

    /**
     * An empty string means no colour is chosen, and onValidationSucceeded refuses to go on while it is
     * empty. setColors preselects the first colour, and picking a new variant resets this to
     * empty.
     */
    private String selectedColor = "";

    /**
     * Set by the payment buttons just before validation; "ONLINE" goes through saveLead, OTP and
     * payment, while "COD" and "DIRECT" take the confirm-and-store-locally path in submitLead.
     */
    private String paymentMode = "ONLINE";

    /**
     * One dialog field shared by the saveLead, OTP, dealer and terms requests; each callback
     * dismisses whatever dialog the field holds when the reply arrives.
     */
    private ProgressDialog progressDialog;

    /**
     * Runs each time the city text changes past the one-character threshold; the cursor it returns
     * feeds cityAdapter's suggestion list.
     */
    private FilterQueryProvider cityFilterProvider = new FilterQueryProvider() {
        @Override public Cursor runQuery(CharSequence constraint) {
            return queryCities(constraint);
        }
    };

    /**
     * Searches the app-wide city table by the typed prefix, so typing "Pu" lists only cities whose
     * names start with those letters.
     */
    private Cursor queryCities(CharSequence constraint) {
        return ApplicationController.getCityDatabase().searchCitiesByPrefix(constraint);
    }

    /**
     * Digits and every listed punctuation character are rejected, the field may not be empty, and
     * RangeLimit sets a minimum of 3; the value numbers are passed to FormValidator along with
     * each rule.
     */
    @FormatHint(value = 3, forbiddenChars = "0123456789`~!@#$%^&*()_+-={}[]:;'<>?,./'|\\",
            messageResId = R.string.error_customer_name_invalid_chars)
    @RequiredField(value = 1, messageResId = R.string.error_customer_name_required)
    @RangeLimit(value = 2, min = 3, messageResId = R.string.error_customer_name_invalid)
    private MaterialEditText nameField;

    /**
     * A number whose first digit is 0 to 6 is rejected, the field is required, and RangeLimit caps
     * it at 10, so only numbers starting with 7, 8 or 9 get past FieldHint.
     */
    @FieldHint(value = 5, forbiddenFirstChars = "0123456", messageResId = R.string.error_customer_mobile_invalid)
    @RequiredField(value = 4, messageResId = R.string.error_customer_mobile_required)
    @RangeLimit(value = 6, max = 10, messageResId = R.string.error_customer_mobile_invalid)
    private MaterialEditText mobileField;

    /**
     * Required, and also checked by InputRule with its own error message.
     */
    @InputRule(value = 8, order = 8, messageResId = R.string.error_customer_email_invalid)
    @RequiredField(value = 7, messageResId = R.string.error_customer_email_required)
    private MaterialEditText emailField;

    /**
     * A text view the user cannot type into; it gets text only from the variant popup or from
     * saved state, so "required" here means a variant was picked.
     */
    @RequiredField(value = 9, messageResId = R.string.error_variant_is_required)
    private MaterialTextView variantField;


    /**
     * Being non-empty is not enough to submit: submitLead also needs selectedCity to match this
     * text.
     */
    @RequiredField(value = 10, messageResId = R.string.error_customer_city_required)
    private MaterialAutoCompleteTextView cityField;

    /**
     * Filled only by the dealer popup or restored state; city actions clear it so a dealer from
     * another city is not shown.
     */
    @RequiredField(value = 11, messageResId = R.string.error_dealership_name_required)
    private MaterialTextView dealerField;

    /**
     * Checked by the validator, but submitLead sends its text only while the field is visible,
     * which is the agent layout.
     */
    @RequiredField(value = 12, messageResId = R.string.error_dse_name_required)
    private MaterialEditText dseNameField;


    /**
     * Set by the variant popup or restored from saved state; submitLead, the offline lead and
     * startPayment read its id and name.
     */
    private Version selectedVariant;

    /**
     * Stays null until the first dealer reply; onClick tells "select city first" (null) apart from
     * "no dealers" (empty list).
     */
    private ArrayList<DealershipResponse.Dealership> dealers;

    /**
     * Set only by a dealer popup pick or by restore; submitLead stops with a toast while it is
     * null.
     */
    private DealershipResponse.Dealership selectedDealer;

    /**
     * Set only when a suggestion row is picked; typing alone does not change it, so submitLead can
     * spot text that was edited after the pick.
     */
    private BasicListItem selectedCity;

    private FormValidator validator;

    private ArrayList<VersionColor> variantColors;

    private ImageView termsIcon;

    /**
     * Non-null only while the terms dialog exists; the tnc click fetches nothing while it is set,
     * and its dismiss listener resets it so the next tap fetches the terms again.
     */
    private Dialog termsDialog;

    /**
     * Read once in onCreate; its user type chooses the agent layout or the customer layout, and
     * its id goes into the city request.
     */
    private UserProfileModel loginUser;

    /**
     * Rebuilt each time the dealer popup opens; a tap on the city field notifies it after clearing
     * the shared dealers list.
     */
    private SuggestionAdapter dealerAdapter;

    /**
     * Starts with no cursor; rows come only from cityFilterProvider as the user types.
     */
    private CityCursorAdapter cityAdapter;

    /**
     * Only the three list picks are kept across recreation; onCreate reads them back under the
     * same keys and restores their display text.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("SELECTED_CITY", selectedCity);
        outState.putSerializable("SELECTED_VARIANT", selectedVariant);
        outState.putSerializable("SELECTED_DEALERSHIP", selectedDealer);
    }

    /**
     * Builds the validator before any button can trigger it, registers the OTP receiver that
     * onDestroy unregisters, and switches the layout by user type. It ends by loading colours from
     * cached data, which preselects the first one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_book_screen);
        validator = new FormValidator(this);
        validator.setValidationCallback(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.renault_logo);
        // Local broadcasts with this action carry the OTP text to otpReceiver; the pairing with
        // onDestroy keeps the receiver from outliving the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(otpReceiver,
                new IntentFilter("com.renault.kwid.OTP_SMS"));
        // RECEIVE_SMS is asked for at start-up; requestPermission decides between a system prompt
        // and a settings dialog.
        requestPermission(Manifest.permission.RECEIVE_SMS);

        cityAdapter = new CityCursorAdapter(this, null);
        nameField = (MaterialEditText) findViewById(R.id.name);
        mobileField = (MaterialEditText) findViewById(R.id.number);
        emailField = (MaterialEditText) findViewById(R.id.email);
        cityField = (MaterialAutoCompleteTextView) findViewById(R.id.city);
        dseNameField = (MaterialEditText) findViewById(R.id.dseName);

        cityField.setAdapter(cityAdapter);
        // Suggestions start after the first typed character.
        cityField.setThreshold(1);
        // A click on the city field runs the R.id.city case in onClick, which clears the dealer
        // list before a new city is chosen.
        cityField.setOnClickListener(this);
        cityAdapter.setFilterQueryProvider(cityFilterProvider);
        cityField.setOnItemClickListener(this);

        variantField = (MaterialTextView) findViewById(R.id.variants);
        variantField.setOnClickListener(this);
        dealerField = (MaterialTextView) findViewById(R.id.dealer);
        dealerField.setOnClickListener(this);

        TextView textView = (TextView) findViewById(R.id.hintText);
        // The hint shows the booking amount stored in preferences, the same value later sent as
        // the payment amount.
        textView.setText(AppUtils.getFormattedString(R.string.booking_text,
                AppPreferences.getString(this, "BOOKING_AMOUNT")));

        termsIcon = (ImageView) findViewById(R.id.tnc);

        termsIcon.setOnClickListener(this);
        loginUser = AppPreferences.getUserProfile(getApplicationContext());

        // Only non-null picks are written back into their fields, so a missing key leaves the
        // field as laid out.
        if (savedInstanceState != null) {
            selectedCity = (BasicListItem) savedInstanceState.getSerializable("SELECTED_CITY");
            if (selectedCity != null) {
                cityField.setText(selectedCity.getItemValue());
            }
            selectedVariant = (Version) savedInstanceState.getSerializable("SELECTED_VARIANT");
            if (selectedVariant != null) {
                variantField.setText(selectedVariant.getVersionName());
            }
            selectedDealer = (DealershipResponse.Dealership) savedInstanceState.getSerializable("SELECTED_DEALERSHIP");
            if (selectedDealer != null) {
                dealerField.setText(selectedDealer.getDealerName());
            }
        }

        Button liveBookButton = (Button) findViewById(R.id.live_button);
        liveBookButton.setOnClickListener(this);
        ((Button) findViewById(R.id.cod_button)).setOnClickListener(this);
        ((Button) findViewById(R.id.online_button)).setOnClickListener(this);
        ((Button) findViewById(R.id.interested_button)).setOnClickListener(this);
        // With no stored profile neither branch runs, and every view keeps its layout default.
        if (loginUser != null) {
            // Agent layout: cities are fetched for this user, the terms, booking amount and live
            // button are hidden, and the footer with the cash/online and interested buttons is
            // shown.
            if (loginUser.getUserType() != null && loginUser.getUserType().equalsIgnoreCase(AppConstants.agentRole)) {
                try {
                    fetchCities();
                    findViewById(R.id.tncLayout).setVisibility(View.GONE);
                    findViewById(R.id.bookingAmountLayout).setVisibility(View.GONE);
                    liveBookButton.setVisibility(View.GONE);
                    findViewById(R.id.prebook_footer).setVisibility(View.VISIBLE);
                    // The stored value "0" hides the cash button and shows the online button; any
                    // other stored value does the reverse.
                    if ("0".equalsIgnoreCase(AppPreferences.getString(this, "CASH_VISIBILITY"))) {
                        findViewById(R.id.cod_button).setVisibility(View.GONE);
                        findViewById(R.id.online_button).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.cod_button).setVisibility(View.VISIBLE);
                        findViewById(R.id.online_button).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // If fetchCities throws while building its request, the visibility changes
                    // after it are skipped and the layout keeps its defaults.
                    Crashlytics.logException(e.getCause());
                }
            } else {
                // Customer layout: name, email and mobile are prefilled from the profile, and the
                // DSE field is hidden, which also keeps dse_name out of submitLead's payload.
                nameField.setText(loginUser.getProfileName());
                emailField.setText(loginUser.getProfileEmail());
                dseNameField.setVisibility(View.GONE);
                if (loginUser.getMobileNumber() != null) {
                    mobileField.setText(loginUser.getMobileNumber());
                }
                liveBookButton.setVisibility(View.VISIBLE);
                findViewById(R.id.prebook_footer).setVisibility(View.GONE);
            }
        }

        colorList = (RecyclerView) findViewById(R.id.color_list);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        colorList.setLayoutManager(llm);
        colorList.setHasFixedSize(true);
        progressHolder = (RelativeLayout) findViewById(R.id.progressbarHolder);

        ((TextView) findViewById(R.id.amount)).setText(AppPreferences.getString(getApplicationContext(), "BOOKING_AMOUNT"));
        // Colours come from JSON cached in the lead database under "colors_page"; setColors
        // preselects the first one, so a colour is chosen before the user taps any.
        ColorApiResponse colorResponse = new Gson().fromJson(ApplicationController.getLeadDatabase().getPageData("colors_page"), ColorApiResponse.class);
        setColors(colorResponse.getColors());
    }

    /**
     * A preference keyed by the permission name records that it was asked before. First run:
     * rationale false, flag false, so the system prompt is shown and the flag is set. After a
     * plain denial the rationale is true, so the prompt is shown again. After "don't ask again"
     * the rationale is false and the flag is true, so only the settings dialog is offered. Nothing
     * happens once the permission is granted.
     */
    private void requestPermission(String requestedPermission) {
        if (ContextCompat.checkSelfPermission(this, requestedPermission) != PackageManager.PERMISSION_GRANTED) {
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, requestedPermission);
            if (!showRationale && AppPreferences.getBoolean(this, requestedPermission, false)) {
                // Asked before and no rationale to show: send the user to the app settings.
                DialogHelper.showActionDialog(this,
                        "Permission Required",
                        "Kindly grant required permissions in Application Settings under Permissions",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppUtils.openAppSettings(PreBookScreen.this);
                            }
                        });
            } else {
                // Remember that the permission has been asked, then ask for it.
                AppPreferences.putBoolean(this, requestedPermission, true);
                ActivityCompat.requestPermissions(this,
                        new String[]{requestedPermission},
                        100);
            }
        }
    }

    /**
     * Agent-only step that loads the cities for this user and replaces the local city table, so
     * the suggestions come from the fresh list; the loading dialog is dismissed in both callbacks.
     */
    private void fetchCities() throws Exception {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        // Skips showing the dialog while the activity is finishing.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        JSONObject request = new JSONObject();
        request.put("method", "getCity");
        JSONObject data = new JSONObject();
        data.put("user_id", loginUser.getUserId());
        request.put("data", data);

        ApiClient.requestCity("kwidindia", "getCity", request,
                new Callback<CityApiResponse>() {
                    @Override
                    public void success(CityApiResponse cityApiResponse, Response response) {
                        handleResponse(cityApiResponse, response);
                    }

                    public void handleResponse(CityApiResponse cityApiResponse, Response response) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // Only status "T" replaces the table; any other status leaves the old
                        // cities in place and shows no message.
                        if (cityApiResponse != null && "T".equalsIgnoreCase(cityApiResponse.getStatus())) {
                            CityDatabase cityDatabase = new CityDatabase(PreBookScreen.this);
                            cityDatabase.replaceAllCities(cityApiResponse.getCities());
                            // Tells the suggestion list that the data behind it changed; new rows
                            // appear on the next filter query.
                            cityAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        AppUtils.showErrorDialog(error, PreBookScreen.this);
                    }
                });
    }

    /**
     * Returns true without inflating a menu, so the toolbar carries only the up button.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow behaves like the back key, with the back transition.
            case android.R.id.home:
                onBackPressed();
                AppUtils.applyTransition(this, "back");
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * FormValidator calls this only after every annotated field passes; the colour check is
     * separate because colour is not a form field. JSON errors from submitLead are only logged, so
     * the screen stays as it is.
     */
    @Override
    public void onValidationSucceeded() {
        if (selectedColor == null || selectedColor.isEmpty()) {
            Toast.makeText(this, "Please select a color", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            submitLead();
        } catch (Exception e) {
            Logger.error("KWID", "exception: " + e.getMessage());
        }
    }

    /**
     * Builds two things side by side: the server payload, with snake_case keys, and an analytics
     * map, with camelCase keys. Dealer and city must have been picked from their lists, and the
     * city text must still be the picked city's name. Nothing is sent before both checks pass.
     */
    private void submitLead() throws Exception {
        // The profile is read from preferences again here instead of loginUser; its id and login
        // source go into the payload and it must not be null.
        final UserProfileModel user = AppPreferences.getUserProfile(ApplicationController.getInstance());
        JSONObject request = new JSONObject();
        request.put("method", "saveLead");
        JSONObject data = new JSONObject();
        data.put("leadname", nameField.getText().toString().trim());
        data.put("gcmid", AppPreferences.getString(ApplicationController.getInstance(), "GCM_ID"));
        // Upper-cased with the English locale so that, for example, "google" becomes "GOOGLE" even
        // on a device whose default locale changes the case of "i".
        data.put("source", user.getLoginSource().toUpperCase(Locale.ENGLISH));
        data.put("email", emailField.getText().toString().trim());
        data.put("user_id", user.getUserId());
        data.put("mobile", mobileField.getText().toString().trim());
        data.put("payment_mod", paymentMode);
        final Map<String, Object> params = new HashMap<>();
        params.put("leadName", nameField.getText().toString().trim());
        params.put("source", user.getLoginSource().toUpperCase(Locale.ENGLISH));
        params.put("email", emailField.getText().toString().trim());
        params.put("mobile", mobileField.getText().toString().trim());
        params.put("mobile", mobileField.getText().toString().trim());
        params.put("paymentMode", paymentMode);
        // dse_name is sent only in the agent layout, where the field is visible.
        if (dseNameField.getVisibility() != View.GONE) {
            data.put("dse_name", dseNameField.getText().toString().trim());
            params.put("dseName", dseNameField.getText().toString().trim());
        }

        if (selectedDealer == null) {
            Toast.makeText(PreBookScreen.this, "Please select dealers from the list only.", Toast.LENGTH_SHORT).show();
            return;
        }
        // After the null check above this always gives the picked dealer's id.
        final String dealerId = selectedDealer == null ? user.getUserId() : selectedDealer.getDealerId();
        data.put("dealer_id", dealerId);

        data.put("lead_type", "PREBOOK");

        // The comparison is exact and case-sensitive: after picking "Pune", editing the text to
        // "Pune East" or "pune" fails it and nothing is sent.
        if (selectedCity == null || !selectedCity.getItemValue().equals(cityField.getText().toString())) {
            Toast.makeText(PreBookScreen.this, "Please select city from the list only.", Toast.LENGTH_SHORT).show();
            return;
        }
        data.put("city_id", selectedCity.getItemId());
        data.put("variant", selectedVariant.getVersionId());
        data.put("color", selectedColor);
        request.put("data", data);
        params.put("dealerId", dealerId);
        params.put("leadType", "PREBOOK");
        params.put("city", selectedCity.getItemValue());
        params.put("variant", selectedVariant.getVersionName());
        params.put("color", selectedColor);
        // Reached for "COD" and "DIRECT": the user confirms, and the lead is stored in the local
        // database instead of being posted.
        if (!paymentMode.equalsIgnoreCase("ONLINE")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.confirm);
            builder.setMessage(AppUtils.getFormattedString(R.string.confirm_message, nameField.getText().toString().trim()));
            // The saveLead event is logged when the dialog is built, so it is recorded even if the
            // user then cancels.
            ApplicationController.getInstance().logEvent(this, "saveLead", params);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The lead id is the current clock in milliseconds as text, and sync status
                    // "F" marks it as not yet sent.
                    OfflineLead offlineLead = new OfflineLead();
                    offlineLead.setLeadId("" + Calendar.getInstance().getTimeInMillis());
                    offlineLead.setCityId(selectedCity.getItemId());
                    offlineLead.setDealerId(selectedDealer == null ? user.getUserId() : selectedDealer.getDealerId());
                    offlineLead.setEmailId(emailField.getText().toString().trim());
                    offlineLead.setLeadType("PREBOOK");
                    offlineLead.setColor(selectedColor);
                    offlineLead.setPayMode(paymentMode);
                    offlineLead.setMobile(mobileField.getText().toString().trim());
                    offlineLead.setUserId(user.getUserId());
                    offlineLead.setSyncStatus("F");
                    offlineLead.setVariant(selectedVariant.getVersionId());
                    offlineLead.setSource(user.getLoginSource().toUpperCase(Locale.ENGLISH));
                    offlineLead.setLeadName(nameField.getText().toString().trim());
                    // The DSE name is stored even when the field is hidden, unlike in the server
                    // payload.
                    offlineLead.setDseName(dseNameField.getText().toString().trim());
                    LeadDatabase database = new LeadDatabase(getApplicationContext());
                    database.insertLead(offlineLead);
                    Toast.makeText(PreBookScreen.this, "Thank you! Booking request sent to the server. Please check bookings history page.", Toast.LENGTH_LONG).show();
                    // finish only schedules the close, so the success event below still gets
                    // logged.
                    finish();
                    ApplicationController.getInstance().logEvent(PreBookScreen.this, "saveLeadSuccess", params);
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            Dialog dialog = builder.create();
            if (!isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
            // Ends here so the online request below is never sent for these modes.
            return;
        }
        // ONLINE path: the progress dialog stays up until the saveLead reply or failure dismisses
        // it.
        progressDialog = ProgressDialog.show(this, "Sending request", "please wait...");
        ApplicationController.getInstance().logEvent(this, "saveLead", params);

        ApiClient.saveLead("kwidindia", "saveLead", request,
                new Callback<SaveLeadModel>() {
                    @Override
                    public void success(SaveLeadModel leadModel, Response response) {
                        handleResponse(leadModel, response);
                    }

                    public void handleResponse(SaveLeadModel leadModel, Response response) {
                        Logger.error("KWID", "savelead " + leadModel);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Status "T" means the lead was saved; the OTP dialog opens only if the
                        // server says a code was sent, otherwise the screen stays as it is.
                        if ("T".equalsIgnoreCase(leadModel.getStatus())) {
                            Map<String, Object> eventParams = new HashMap<>();
                            // The success event is logged with an empty map, unlike the failure
                            // event, which carries the lead fields.
                            ApplicationController.getInstance().logEvent(PreBookScreen.this, "saveLeadSuccess", eventParams);

                            if (leadModel.isOtpSent()) {
                                showOtpDialog(leadModel, user);
                            }
                        } else {
                            // A rejected lead logs the lead fields and shows the server's own
                            // message.
                            ApplicationController.getInstance().logEvent(PreBookScreen.this, "failure", params);
                            Toast.makeText(PreBookScreen.this, leadModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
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

    /**
     * Fills in an incoming code automatically; the user still has to tap verify.
     */
    private BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("com.renault.kwid.OTP_SMS")) {
                // The OTP is taken from characters 4 to 7 of the received SMS text.
                String otp = intent.getStringExtra("OTP_SMS").substring(4, 8);
                // A code that arrives while no OTP dialog is showing is dropped.
                if (otpDialog != null && otpDialog.isShowing()) {
                    EditText et = (EditText) otpDialog.findViewById(R.id.otp);
                    et.setText(otp);
                }
            }
        }
    };

    /**
     * Builds a fresh dialog on each call, stores it in otpDialog for the receiver, and shows the
     * entered email and mobile so the user knows where the code went. Verify needs a non-empty
     * code; cancel only closes the dialog and sends nothing.
     */
    private void showOtpDialog(final SaveLeadModel leadModel,
                               final UserProfileModel profile) {
        otpDialog = new Dialog(this);
        otpDialog.setTitle("Verify OTP");
        otpDialog.setContentView(R.layout.otp_verify_dialog);

        final EditText et = (EditText) otpDialog.findViewById(R.id.otp);
        TextView otpInfo = (TextView) otpDialog.findViewById(R.id.otp_verify_message);
        otpInfo.setText(AppUtils.getFormattedString(R.string.enter_otp_for_booking,
                emailField.getText().toString().trim(),
                mobileField.getText().toString().trim()));
        TextView verifyBtn = (TextView) otpDialog.findViewById(R.id.verify);
        TextView cancel = (TextView) otpDialog.findViewById(R.id.cancel);

        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et.getText().toString().isEmpty()) {
                    Toast.makeText(PreBookScreen.this, "Please enter OTP", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    // Request-building errors are only logged, and the dialog stays open.
                    verifyOtp(et.getText().toString(), leadModel, profile);
                } catch (Exception e) {
                    Logger.error("KWID", "exception: " + e.getMessage());
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otpDialog != null) {
                    otpDialog.dismiss();
                }
            }
        });

        if (!otpDialog.isShowing() && !isFinishing()) {
            otpDialog.show();
        }
    }

    /**
     * Sends the form's email, name and mobile with the typed code. On status "T" in ONLINE mode it
     * closes the OTP dialog and moves to payment; on any other status it shows the server message
     * and leaves the dialog open so the user can try again.
     */
    private void verifyOtp(String otpCode, final SaveLeadModel leadModel, final UserProfileModel profile) throws Exception {
        progressDialog = ProgressDialog.show(this, "Sending request", "please wait...");
        JSONObject request = new JSONObject();
        request.put("method", "verifyOtpBooking");
        JSONObject data = new JSONObject();
        data.put("email", emailField.getText().toString().trim());
        data.put("name", nameField.getText().toString().trim());
        data.put("mobile", mobileField.getText().toString().trim());
        data.put("otp_code", otpCode);
        request.put("data", data);
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("email", emailField.getText().toString().trim());
        eventParams.put("name", nameField.getText().toString().trim());
        eventParams.put("mobile", mobileField.getText().toString().trim());
        eventParams.put("otpCode", otpCode);

        // The event is logged before the request goes out, so every attempt is recorded whatever
        // the reply.
        ApplicationController.getInstance().logEvent(this, "verifyOtpBooking", eventParams);
        ApiClient.verifyBookingOtp("kwidindia", "verifyOtpBooking", request, new Callback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                handleResponse(baseModel, response);
            }

            public void handleResponse(BaseModel baseModel, Response response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if ("T".equalsIgnoreCase(baseModel.getStatus())) {
                    Map<String, Object> params = new HashMap<>();
                    ApplicationController.getInstance().logEvent(PreBookScreen.this, "verifyBookingOtpSuccess", params);
                    try {
                        // Only this path dismisses the OTP dialog; a wrong code leaves it open for
                        // another try.
                        if (paymentMode != null && paymentMode.equalsIgnoreCase("ONLINE")) {
                            if (otpDialog != null) {
                                otpDialog.dismiss();
                            }
                            startPayment(leadModel, profile);
                        }
                    } catch (Exception exp) {
                        // A payment setup error, such as a booking amount that is not a whole
                        // number, is logged here and the screen stays put.
                        Logger.error("KWID", "exception while making transaction: " + exp.getMessage());
                    }
                } else {
                    Map<String, Object> params = new HashMap<>();
                    ApplicationController.getInstance().logEvent(PreBookScreen.this, "verifyBookingOtpFailure", params);
                    Toast.makeText(PreBookScreen.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                AppUtils.showErrorToast(error);
            }
        });
    }

    /**
     * Logs a checkout of one item priced at the booking amount, then builds the doTransaction
     * payload and hands it to PaymentActivity with request code 1010, which onActivityResult
     * watches. The amount is parsed as a long, so "5000" becomes a total of 5000 INR, while
     * "5000.00" throws NumberFormatException and nothing is started.
     */
    private void startPayment(SaveLeadModel leadModel, UserProfileModel profile) throws Exception {
        Answers.getInstance().logStartCheckout(new StartCheckoutEvent()
                .putTotalPrice(BigDecimal.valueOf(Long.valueOf(AppPreferences.getString(getApplicationContext(), "BOOKING_AMOUNT"))))
                .putCurrency(Currency.getInstance("INR"))
                .putItemCount(1));

        JSONObject request = new JSONObject();
        request.put("method", "doTransaction");
        JSONObject data = new JSONObject();
        // Falls back to the profile's user id when no dealer is set; the same fallback feeds the
        // dealership extra below.
        data.put("dealer_id", selectedDealer != null ? selectedDealer.getDealerId() : profile.getUserId());
        data.put("lead_id", leadModel.getLeadId());
        // The user id comes from the saveLead reply, not from the local profile.
        data.put("user_id", leadModel.getUserId());
        data.put("entered_email", emailField.getText().toString().trim());
        data.put("entered_mobile", mobileField.getText().toString().trim());
        data.put("amount", AppPreferences.getString(getApplicationContext(), "BOOKING_AMOUNT"));
        request.put("data", data);
        // CLEAR_TOP brings an existing PaymentActivity instance to the top instead of stacking a
        // second one on it.
        Intent intent = new Intent(this, PaymentActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("CUSTOMER_NAME", nameField.getText().toString().trim());
        intent.putExtra("CUSTOMER_EMAIL", emailField.getText().toString().trim());
        intent.putExtra("CUSTOMER_MOBILE", mobileField.getText().toString().trim());
        intent.putExtra("SELECTED_VARIANT", selectedVariant.getVersionName());
        intent.putExtra("SELECTED_DEALERSHIP", selectedDealer != null ? selectedDealer.getDealerName() : profile.getUserId());
        // The payload is wrapped by RequestPayload with the application context before it is
        // passed as an extra.
        intent.putExtra("PAYMENT_DATA", new RequestPayload(ApplicationController.getInstance(), request).build());
        startActivityForResult(intent, 1010);
    }

    /**
     * Edit fields show the message inline; any other view, such as the variant or dealer text
     * views, gets a toast.
     */
    @Override
    public void onValidationFailed(View failedView, ValidationError<?> error) {
        if (failedView instanceof MaterialEditText) {
            MaterialEditText field = (MaterialEditText) failedView;

            field.setError(error.getMessage());
        } else {
            Toast.makeText(ApplicationController.getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewValidationSucceeded(View validView) {

    }

    /**
     * One switch handles the variant and dealer popups, the four payment buttons, the city field
     * and the terms icon.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.variants:
                // The variant list is read from JSON cached in the lead database under "versions"
                // on every tap.
                String data = ApplicationController.getLeadDatabase().getPageData("versions");
                VersionsResponse versionsResponse = new Gson().fromJson(data, VersionsResponse.class);
                ArrayList<Version> suggestions = versionsResponse.getVersions();
                Logger.error("KWID", "" + suggestions.toString());
                AutoCompleteAdapter arrayAdapter = new AutoCompleteAdapter(this, suggestions);
                final ListPopupWindow popup = new ListPopupWindow(this);
                popup.setAnchorView(variantField);
                popup.setModal(true);
                popup.setAdapter(arrayAdapter);
                popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> a, View view, int position, long id) {
                        selectedVariant = (Version) a.getAdapter().getItem(position);
                        variantField.setText(selectedVariant.getVersionName());
                        // A new variant clears the colour, so onValidationSucceeded blocks until a colour of
                        // that variant is picked.
                        selectedColor = "";
                        ((TextView) findViewById(R.id.selectedColor)).setText("COLOUR");
                        // The colour strip now shows the chosen variant's colours, and the
                        // previous colour choice is gone until the user taps one.
                        variantColors = selectedVariant.getColors();
                        colorAdapter.updateItems(variantColors);
                        popup.dismiss();
                    }
                });

                // Showing is deferred to the view's message queue, so the popup opens after this
                // click has been handled.
                variantField.post(new Runnable() {
                    @Override
                    public void run() {
                        popup.show();
                    }
                });
                break;
            // The payment buttons only set the mode and run validation. Submission continues in
            // onValidationSucceeded.
            case R.id.live_button:
                // Live (customer layout) and online (agent layout) both send mode ONLINE; they
                // differ only in which layout shows them.
                paymentMode = "ONLINE";
                validator.validate();
                break;
            case R.id.cod_button:
                paymentMode = "COD";
                validator.validate();
                break;
            case R.id.online_button:
                paymentMode = "ONLINE";
                validator.validate();
                break;
            case R.id.interested_button:
                // "DIRECT" is not "ONLINE", so the interested button takes the
                // confirm-and-store-locally path.
                paymentMode = "DIRECT";
                validator.validate();
                break;
            // Tapping the city field empties the dealer list and its text, so a dealer from the
            // old city cannot stay on show while a new city is typed.
            case R.id.city:
                try {
                    if (dealers != null) {
                        dealerField.setText("");
                        dealers.clear();
                        if (dealerAdapter != null) {
                            dealerAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Logger.error("KWID", "exception: " + e.getMessage());
                }
                break;
            case R.id.dealer: {
                // Three cases: a non-empty list opens the popup, a null list means no dealer reply
                // yet, and an empty list means the city has no dealers.
                if (dealers != null && !dealers.isEmpty()) {
                    dealerAdapter = new SuggestionAdapter(this, dealers);
                    final ListPopupWindow dealerPopup = new ListPopupWindow(this);
                    dealerPopup.setAnchorView(dealerField);
                    dealerPopup.setModal(true);
                    dealerPopup.setAdapter(dealerAdapter);
                    dealerPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> a, View view, int position, long id) {
                            selectedDealer = (DealershipResponse.Dealership) a.getAdapter().getItem(position);
                            dealerField.setText(selectedDealer.getDealerName());
                            dealerPopup.dismiss();
                        }
                    });

                    dealerField.post(new Runnable() {
                        @Override public void run() {
                            dealerPopup.show();
                        }
                    });
                } else if (dealers == null) {
                    Toast.makeText(this, "Please select city first", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "No dealers present in selected city", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // The terms are fetched on every tap while no terms dialog exists, since dismissing
            // the dialog resets termsDialog to null.
            case R.id.tnc: {
                if (termsDialog == null) {
                    // The last argument makes the progress dialog cancelable, so back can close it
                    // while the request still runs and its reply still shows the terms.
                    progressDialog = ProgressDialog.show(PreBookScreen.this, "Loading", "", true, true);
                    try {
                        JSONObject tncPayload = new JSONObject();
                        tncPayload.put("method", "gettermandcond");
                        tncPayload.put("data", new JSONObject());
                        ApiClient.getTermsAndConditions("kwidindia", "gettermandcond", tncPayload, new retrofit.Callback<TermsAndConditionsModel>() {
                            @Override
                            public void success(TermsAndConditionsModel termsAndConditionsModel, Response response) {
                                handleResponse(termsAndConditionsModel, response);
                            }

                            public void handleResponse(final TermsAndConditionsModel termsAndConditionsModel, Response response) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                // Only status "T" builds the dialog; any other status shows the
                                // server message.
                                if ("T".equalsIgnoreCase(termsAndConditionsModel.getStatus())) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(PreBookScreen.this);
                                    builder.setTitle(R.string.terms_n_conditions);
                                    // The terms arrive escaped, so they are decoded twice.
                                    // "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>" after the first
                                    // pass and bold "x" after the second.
                                    builder.setMessage(Html.fromHtml((Html.fromHtml(termsAndConditionsModel.getTerms())).toString()));
                                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    termsDialog = builder.create();
                                    termsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            termsDialog = null;
                                        }
                                    });
                                    if (!isFinishing() && !termsDialog.isShowing()) {
                                        termsDialog.show();
                                    }
                                } else {
                                    Toast.makeText(PreBookScreen.this, termsAndConditionsModel.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(PreBookScreen.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        Logger.error("KWID", "exception: " + e.getMessage());
                        // The request was not sent, so no callback will dismiss the dialog.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Handles a pick from the city suggestions. The adapter item is the cursor moved to that row,
     * and the city_id and city_name columns become selectedCity. The old dealers are cleared and
     * the new city's dealers are requested.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.error("KWID", "item click " + parent.toString());
        if (parent.getAdapter() != null) {
            Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
            Logger.error("KWID", "item on click " + position);
            if (cityAdapter != null) {
                Logger.error("KWID", "city adapter size: " + cityAdapter.getCount());
            }
            if (cursor != null) {
                String cityId = cursor.getString(cursor.getColumnIndex("city_id"));
                String cityName = cursor.getString(cursor.getColumnIndex("city_name"));
                Logger.error("KWID", "cityname: " + cursor.getString(cursor.getColumnIndex("city_name")));
                selectedCity = new BasicListItem(cityId, cityName);
                // Setting the text to the picked name keeps it equal to selectedCity's value,
                // which submitLead checks.
                cityField.setText(selectedCity.getItemValue());
                try {
                    if (dealers != null) {
                        dealers.clear();
                        dealerField.setText("");
                    }
                    fetchDealers();
                } catch (Exception e) {
                    Logger.error("KWID", "exception: " + e.getMessage());
                }
            }
        } else {
            Logger.error("KWID", "cursor is null");
        }
    }

    /**
     * Requires selectedCity to be set, which onItemClick ensures before calling. The reply only
     * stores the list; the popup is built from it on the next tap of the dealer field.
     */
    private void fetchDealers() throws Exception {
        progressDialog = ProgressDialog.show(this, "Fetching dealer list", "");
        Logger.error("KWID", "dealership request");
        JSONObject request = new JSONObject();
        request.put("method", "getDealer");
        JSONObject data = new JSONObject();
        data.put("city_id", selectedCity.getItemId());
        data.put("user_id", AppPreferences.getUserProfile(this).getUserId());
        request.put("data", data);
        ApiClient.getDealershipsInCity("kwidindia", "getDealer", request,
                new Callback<DealershipResponse>() {
                    @Override
                    public void success(DealershipResponse dealershipResponse,
                                        Response response) {
                        handleResponse(dealershipResponse, response);
                    }

                    public void handleResponse(DealershipResponse dealershipResponse,
                                               Response response) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Logger.error("KWID", "dealerships: " + dealershipResponse);
                        // Replaces the list reference; if the response holds no list, the dealer
                        // tap later treats it as "select city first".
                        dealers = dealershipResponse.getDealerships();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful payment (code 1010, RESULT_OK) closes this screen; any other result leaves
        // it open with the form still filled.
        if (requestCode == 1010 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Reads the colour at the tapped position from the list stored by setColors and shows it as
     * "COLOUR - value", the value later sent as color.
     */
    @Override
    public void onColorSelected(int position) {
        if (colors != null) {
            selectedColor = colors.get(position).getColorsValue();
            ((TextView) findViewById(R.id.selectedColor)).setText("COLOUR - " + selectedColor);
        }
    }

    /**
     * Called once from onCreate with cached data. It hides the progress holder, stores the list,
     * preselects the first colour, attaches a CircleAdapter with this activity as the listener and
     * saves the colours through AppUtils. A null list only logs, leaving no adapter and no colour
     * chosen.
     */
    private void setColors(ArrayList<ColorModel> colors) {
        if (progressHolder.getVisibility() == View.VISIBLE) {
        }
        progressHolder.setVisibility(View.GONE);
        this.colors = colors;
        if (this.colors != null) {
            selectedColor = this.colors.get(0).getColorsValue();
            ((TextView) findViewById(R.id.selectedColor)).setText("COLOUR - " + selectedColor);
            colorAdapter = new CircleAdapter(PreBookScreen.this, this.colors);
            colorList.setAdapter(colorAdapter);
            // Offsets are worked out from 50dp per circle plus one extra slot: on a 1080px-wide
            // strip at 3x density (150px per slot) with 5 colours, (1080 - 150*6)/2 = 90, then
            // minus 8dp (24px) gives 66.
            colorList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int dividerWidth = AppUtils.dpToPixels(getApplicationContext(), 50);
                    int space = Math.max(0, (parent.getWidth() - (dividerWidth * (colors.size() + 1))) / 2);
                    space -= AppUtils.dpToPixels(getApplicationContext(), 8);
                }
            });
            AppUtils.saveColors(getApplicationContext(), colors);
        } else {
            //If colors are null.
            Logger.error("Server Error ", "Color is null");
        }
    }

    @Override
    public void onStart() {
        // Reports the screen by its simple class name each time the activity becomes visible.
        AnalyticsTracker.trackScreen(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every back exit, including the toolbar up arrow, applies the back transition.
        AppUtils.applyTransition(this, "back");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its custom fonts apply to this screen's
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
        // Matches the registration in onCreate, so no OTP broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver);
        super.onDestroy();
    }
}
