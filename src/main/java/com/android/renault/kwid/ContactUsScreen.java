/*
 * Shows a contact screen with five ways to reach support: dialing the support number, opening an
 * SMS draft, opening an email draft, searching for nearby dealers, and posting a typed query to
 * the server. Dialing and dealer search first go through requestPermission, and the inherited
 * onPermissionGranted callback sends CALL_PHONE to callDealer and ACCESS_FINE_LOCATION to
 * findNearbyDealers. Submitting the query runs FormValidator, and only a successful validation
 * calls saveQuery. saveQuery shows a progress dialog, sends a JSON request through ApiClient and
 * finishes the screen when the server answers with status "T". Dealer search gets a location from
 * LocationProvider and uses the GoogleApiClient built in onCreate to check the device's location
 * settings.
 */
package com.android.renault.kwid;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renault.kwid.config.AppConstants;
import com.android.renault.kwid.model.BaseModel;
import com.android.renault.kwid.model.NearbyDealersModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.LocationProvider;
import com.android.renault.kwid.utills.LocationResultListener;
import com.android.renault.kwid.utills.Logger;
import com.android.renault.kwid.validation.RequiredField;
import com.android.renault.kwid.validation.validators.FormValidator;
import com.android.renault.kwid.validation.validators.ValidationError;
import com.android.renault.kwid.ui.materialedittext.MaterialEditText;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Places;
import com.renault.kwid.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Serves as the click listener for the dealer-locate row, as the form validator's callback, and as
 * the connection callback target of its own Google API client.
 */
public class ContactUsScreen extends DrawerActivity implements View.OnClickListener,FormValidator.ValidationCallback,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener {

    /**
     * Validation treats the query box as required, and query_required is the error text that
     * onValidationFailed shows on it.
     */
    @RequiredField(value = 1, messageResId = R.string.query_required)
    private MaterialEditText queryField;


    private FormValidator validator;
    private RelativeLayout progressHolder;
    /**
     * Created in saveQuery and dismissed from both Retrofit callbacks; it is a field so those
     * callbacks can reach the dialog shown for the current request.
     */
    ProgressDialog progressDialog;
    /**
     * Built once in onCreate; dealer search checks location settings only while this client
     * reports that it is connected.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Set from the fused provider's last known fix when the settings check succeeds; it can stay
     * null if no fix is cached.
     */
    private Location lastLocation;

    /**
     * Kept in a field because its own listener reads the location back through it in onComplete.
     */
    private LocationProvider locationHelper;

    /**
     * enableAutoManage ties the client's connect and disconnect to this activity's lifecycle,
     * using client id 0, and reports unresolved connection failures to this activity; the explicit
     * connect() starts the first connection right away.
     */
    protected synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .build();
        googleApiClient.connect();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us_screen);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.renault_logo);
        // The client is built before the click handlers are set, so it is already connecting by
        // the time the dealer row can be tapped.
        buildGoogleApiClient();

        validator = new FormValidator(this);
        validator.setValidationCallback(this);
        progressHolder = (RelativeLayout) findViewById(R.id.progressbarHolder);
        LinearLayout callHolder = (LinearLayout) findViewById(R.id.callholder);
        callHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dial intent is not sent here; it waits for the permission result and is sent
                // from onPermissionGranted.
                requestPermission(Manifest.permission.CALL_PHONE);

            }
        });
        LinearLayout smsHolder = (LinearLayout) findViewById(R.id.sms_holder);
        smsHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });

        LinearLayout emailHolder = (LinearLayout) findViewById(R.id.contactus_email);
        emailHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

        LinearLayout findDealer = (LinearLayout) findViewById(R.id.contactus_dealer_locate);
        findDealer.setOnClickListener(this);


        queryField = (MaterialEditText) findViewById(R.id.edit_query);
        // Returning true consumes every editor action, but only GO starts validation, so other
        // actions such as Done do nothing here.
        queryField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                        validator.validate();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Callback for permissions asked through requestPermission; any permission other than the two
     * handled here is ignored.
     */
    @Override
    public void onPermissionGranted(String permission) {
        if (permission.equals(Manifest.permission.CALL_PHONE)) {
            callDealer();
        } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            findNearbyDealers();
        }
    }


    /**
     * ACTION_DIAL opens the dialer with the support number filled in, and the user still has to
     * press call.
     */
    private void callDealer() {
        Intent callIntent = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ?
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppConstants.supportPhone)) : new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppConstants.supportPhone));

        startActivity(callIntent);

    }

    /**
     * The sms URI uses the app code as the recipient address, so the messaging app opens a draft
     * to it with an empty body.
     */
    private void sendSms() {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", AppConstants.appCode, null));
        startActivity(smsIntent);
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to email apps, with the support address
     * as recipient and a preset subject.
     */
    private void sendEmail() {


        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppConstants.supportEmail));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Email Subject");


        startActivity(Intent.createChooser(emailIntent, "Chooser Title"));
    }


    /**
     * Replaces an ordinary menu entry with a custom action view that holds test-drive and pre-book
     * buttons and is always shown in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.prebook_menu_item, null);

        TextView testDriveView = (TextView) view.findViewById(R.id.action_testdrive);
        testDriveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openModelGallery(ContactUsScreen.this);
            }
        });

        String testDriveFlag = AppPreferences.getString(getApplicationContext(), "TEST_DRIVE_FLAG");

        // Only a stored flag equal to "false", ignoring case, hides the test-drive button; a
        // missing flag or any other value, for example "true", keeps it visible.
        if(testDriveFlag!=null && testDriveFlag.equalsIgnoreCase("false"))
            testDriveView.setVisibility(View.GONE);

        else
            testDriveView.setVisibility(View.VISIBLE);

        TextView prebookView = (TextView) view.findViewById(R.id.action_prebook);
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
     * Pre-booking needs synced lead data: when the page count is zero the not-synced toast is
     * shown instead of opening the screen.
     */
    public void openPreBookScreen() {
        if (ApplicationController.getLeadDatabase().countPageData() > 0) {
            // Analytics exceptions are logged and swallowed, so a tracking failure does not stop
            // the pre-book screen from opening.
            try {
                AnalyticsTracker.trackEvent(getClass().getSimpleName(), "BOOK_NOW", "ACTION_TAP", null);
            } catch (Exception e) {
                Logger.error("KWID", "exception: " + e.getMessage());
            }

            startActivity(new Intent(ContactUsScreen.this, PreBookScreen.class));
            AppUtils.applyTransition(this, "next");
        } else {
            Toast.makeText(this, getString(R.string.data_not_synced_error), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button goes through onBackPressed, so it gets the same back transition as
                // the hardware key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs the same validation as the keyboard GO action; its public signature taking a View
     * matches a layout onClick handler.
     */
    public void onSubmit(View v) {
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        try {
            saveQuery(queryField.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the validator's message on the failing field; a failure on any other kind of view is
     * not displayed.
     */
    @Override
    public void onValidationFailed(View failedView, ValidationError<?> error) {
        if (failedView instanceof MaterialEditText)
            ((MaterialEditText) failedView).setError(error.getMessage());
    }

    @Override
    public void onViewValidationSucceeded(View passedView) {

    }

    /**
     * Builds {"method":"saveQuery","data":{"user_id":…,"description":query}} and posts it
     * asynchronously; the progress dialog shown first is dismissed in both the success and the
     * failure path.
     */
    private void saveQuery(String query) throws Exception {
        progressDialog = ProgressDialog.show(this, "", "");

        JSONObject objMain = new JSONObject();
        JSONObject objParam = new JSONObject();
        objParam.put("user_id", AppUtils.getUserId(getApplicationContext()));
        objParam.put("description", query);

        objMain.put("data", objParam);
        try {
            objMain.put("method", "saveQuery");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.saveQuery("kwidindia", "saveQuery", objMain, new retrofit.Callback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                onSaveQueryResponse(baseModel, response);
            }

            public void onSaveQueryResponse(BaseModel response, Response res) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();

                }

                // A status of "T", in either case, counts as saved: the server message is toasted
                // and the screen closes with the back transition. Any other status also toasts the
                // server message but keeps the screen open so the query can be sent again.
                if (response.getStatus().equalsIgnoreCase("T")) {
                    Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                    finish();
                    AppUtils.applyTransition(ContactUsScreen.this, "back");
                } else {
                    Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Network or HTTP errors skip the status check: the progress dialog is closed and
                // the shared error dialog is shown.
                Logger.error("OTP Request failed ", retrofitError.toString());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();

                }
                AppUtils.showErrorDialog(retrofitError, ContactUsScreen.this);
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every back exit, whether from the key or the Up button, passes through here and gets the
        // back transition once the activity starts finishing.
        AppUtils.applyTransition(ContactUsScreen.this, "back");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper so the library's fonts apply to
        // views inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        // Only the dealer-locate row is registered with this listener; it asks for fine location,
        // and the search itself starts from onPermissionGranted.
        switch (v.getId()) {
            case R.id.contactus_dealer_locate:
                requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                break;

        }
    }

    /**
     * Asks LocationProvider for a fix and, in its onComplete, posts the coordinates to the
     * nearby-dealers endpoint; its onResult separately checks the device's location settings
     * through the Google API client.
     */
    public void findNearbyDealers() {
        Logger.error("KWID", "location clicked");

        locationHelper = new LocationProvider(this, true, new LocationResultListener() {
            @Override
            public void onComplete() {
                Logger.error("KWID", "Location: " + locationHelper.getLocation().toString());

                try {
                    // The request body is {"method":"getNearDealer","data":{"lat":…,"lon":…}} with
                    // both coordinates sent as strings, so a latitude of 12.97 becomes "12.97".
                    JSONObject objMain = new JSONObject();

                    objMain.put("method", "getNearDealer");
                    JSONObject objParam = new JSONObject();
                    objParam.put("lat", String.valueOf(locationHelper.getLocation().getLatitude()));
                    objParam.put("lon", String.valueOf(locationHelper.getLocation().getLongitude()));
                    objMain.put("data", objParam);

                    ApiClient.getNearbyDealers("kwidindia", "getNearDealer", objMain, new retrofit.Callback<NearbyDealersModel>() {
                        @Override
                        public void success(NearbyDealersModel dealersModel, Response response) {
                            onDealersResponse(dealersModel, response);
                        }

                        public void onDealersResponse(NearbyDealersModel response, Response res) {
                            Logger.error("KWID", "" + response.toString());
                            // A non-null dealer list, even an empty one, opens the map screen;
                            // only a null list shows the no-dealers toast.
                            if (response.getDealers() != null) {
                                // If a map screen is already in this task, CLEAR_TOP removes the
                                // activities above it rather than stacking a second copy.
                                Intent intent = new Intent(ContactUsScreen.this, FullMapActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("DEALER_DATA", response.getDealers());
                                startActivity(intent);
                            } else {
                                Toast.makeText(ContactUsScreen.this, "No Acme dealers present nearby", Toast.LENGTH_SHORT).show();
                            }


                        }


                        @Override
                        public void failure(RetrofitError retrofitError) {
                            AppUtils.showErrorDialog(retrofitError, ContactUsScreen.this);
                        }
                    });
                } catch (Exception e) {
                    // Any exception while reading the location or building the request, such as a
                    // JSONException, becomes a try-again-later toast.
                    Toast.makeText(ContactUsScreen.this, "Cannot fetch your location. Please try again later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResult(boolean isSuccess) {
                // Settings are checked only when the provider reports success and the Google API
                // client is already connected; otherwise nothing happens.
                if (isSuccess && googleApiClient != null) {
                    if (googleApiClient.isConnected()) {
                        // The request asks for high accuracy with a 30 s interval (30 * 1000 ms)
                        // and a 5 s fastest interval, and this is what the settings check tests
                        // the device against.
                        LocationRequest mLocationRequest = LocationRequest.create();
                        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        mLocationRequest.setInterval(30 * 1000L);
                        mLocationRequest.setFastestInterval(5 * 1000L);
                        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                                .addLocationRequest(mLocationRequest);
                        // setAlwaysShow(true) tells the settings dialog that location is required
                        // in order to continue.
                        builder.setAlwaysShow(true);
                        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
                        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                            @Override
                            public void onResult(LocationSettingsResult locationSettingsResult) {
                                final Status status = locationSettingsResult.getStatus();
                                LocationSettingsStates lsStates = locationSettingsResult.getLocationSettingsStates();
                                Logger.errorMessage("state: " + lsStates.isLocationUsable());
                                switch (status.getStatusCode()) {
                                    case LocationSettingsStatusCodes.SUCCESS:
                                        Logger.errorMessage("location settings success");
                                        // getLastLocation can return null when no fix is cached,
                                        // which is why the result is checked before it is logged.
                                        lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                        if (lastLocation != null) {
                                            Logger.errorMessage(lastLocation.toString());
                                        }
                                        break;

                                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                        // Location settings are not satisfied and cannot be fixed by a dialog.
                                        Logger.errorMessage("settings change unavailable");
                                        break;
                                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                        Logger.errorMessage("resolution required");
                                        // Location settings are not satisfied, but can be fixed by showing the user a dialog.
                                        try {
                                            // The system dialog is launched with request code
                                            // 1000; if its intent cannot be sent, the error is
                                            // only logged.
                                            status.startResolutionForResult(ContactUsScreen.this, 1000);
                                        } catch (IntentSender.SendIntentException e) {
                                            Logger.errorMessage("exception: " + e.getMessage());
                                        }
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        });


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
     * These connection callbacks are empty; dealer search checks isConnected itself instead of
     * waiting for onConnected.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

}
