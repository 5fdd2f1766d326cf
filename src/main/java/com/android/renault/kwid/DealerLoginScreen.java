/*
 * Signs a dealer in with email and password. Validation runs from the GO key on the password
 * field, or from the live button when a network is available, and on success login posts a
 * checkUserLogin JSON request through ApiClient behind a LoadingDialog. A "T" status turns the
 * returned user into a UserProfileModel, saves it in AppPreferences and replaces the task with the
 * landing screen. Any other status toasts the server's error message, and transport errors show
 * the shared error dialog.
 */
package com.android.renault.kwid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renault.kwid.model.UserLoggedInModel;
import com.android.renault.kwid.model.UserProfileModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.ui.LoadingDialog;
import com.android.renault.kwid.ui.materialedittext.MaterialEditText;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.DialogHelper;
import com.android.renault.kwid.utills.Logger;
import com.android.renault.kwid.validation.InputRule;
import com.android.renault.kwid.validation.RequiredField;
import com.android.renault.kwid.validation.validators.FormValidator;
import com.android.renault.kwid.validation.validators.ValidationError;
import com.renault.kwid.R;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DealerLoginScreen extends AppCompatActivity implements View.OnClickListener,FormValidator.ValidationCallback {


    /**
     * The email must be present and must also pass the input rule, and each failure has its own
     * message.
     */
    @RequiredField(value = 1, messageResId = R.string.error_partener_email_required)
    @InputRule(value = 2, order = 8, messageResId = R.string.error_dealer_email_invalid)
    private MaterialEditText emailField;

    @RequiredField(value = 3, messageResId = R.string.error_dealer_password_required)
    private MaterialEditText passwordField;

    private LoadingDialog loadingDialog;

    private FormValidator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_login_screen);

        validator = new FormValidator(this);
        validator.setValidationCallback(this);
        emailField = (MaterialEditText) findViewById(R.id.email);
        passwordField = (MaterialEditText) findViewById(R.id.password);
        // Returning true consumes every editor action; only GO triggers validation, and this path
        // skips the network check that the button makes.
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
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

        Button liveButton = (Button)findViewById(R.id.live_button);
        liveButton.setOnClickListener(this);



    }

    public void dealerLogin(View v){

    }

    @Override
    public void onValidationSucceeded() {
        // Exceptions thrown while building the request are logged and not rethrown.
        try {
            login();
        } catch (Exception e) {
            Logger.error("KWID", "exception: " + e.getMessage());
        }
    }

    /**
     * Sends {"method":"checkUserLogin","data":{"email":…,"password":…}} with both values trimmed;
     * the call is asynchronous, so login returns before either callback runs.
     */
    private void login() throws Exception {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        JSONObject objMain = new JSONObject();
        objMain.put("method", "checkUserLogin");
        JSONObject objParam = new JSONObject();
        objParam.put("email", emailField.getText().toString().trim());
        objParam.put("password", passwordField.getText().toString().trim());
        objMain.put("data", objParam);


        ApiClient.checkUserLoggedin("kwidindia", "checkUserLogin", objMain, new retrofit.Callback<UserLoggedInModel>() {
            @Override
            public void success(UserLoggedInModel loginResponse, Response response) {
                onLoginResponse(loginResponse, response);
            }

            public void onLoginResponse(UserLoggedInModel loginResponse, Response res) {

                // The loading dialog is closed before the status is inspected, and it is closed
                // the same way in the failure callback.
                if(loadingDialog!=null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                Logger.error("KWID", "user logged in model: " + loginResponse.toString());
                // Calling equalsIgnoreCase on the constant means a null status falls into the
                // error branch instead of throwing, and "t" also counts as success.
                if ("T".equalsIgnoreCase(loginResponse.getStatus())) {
                    // Copies email, id, type, mobile and name from the logged-in user, marks the
                    // profile as logged in with source "DirectSource", and adds the device name
                    // stored earlier under DEVICE_NAME.
                    UserProfileModel model = new UserProfileModel();
                    model.setProfileEmail(loginResponse.getLoggedInUser().getEmail());
                    model.setUserId(loginResponse.getLoggedInUser().getUserId());
                    model.setUserType(loginResponse.getLoggedInUser().getUserType());
                    model.setLoginSource("DirectSource");
                    model.setMobileNumber(loginResponse.getLoggedInUser().getMobile());
                    model.setProfileName(loginResponse.getLoggedInUser().getName());
                    model.setUserLoggedIn(true);
                    model.setDeviceName(AppPreferences.getString(DealerLoginScreen.this, "DEVICE_NAME"));

                    // The profile is saved with the application context before the landing screen
                    // is opened.
                    AppPreferences.saveUserProfile(ApplicationController.getAppContext(), model);

                    openLandingScreen();
                }
                else {
                    Toast.makeText(ApplicationController.getAppContext(), loginResponse.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void failure(RetrofitError retrofitError) {
                if(loadingDialog!=null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                AppUtils.showErrorDialog(retrofitError, DealerLoginScreen.this);
            }
        });
    }

    /**
     * NEW_TASK with CLEAR_TASK empties the current task so the landing screen becomes its root and
     * back cannot return here; finish closes this instance as well.
     */
    private void openLandingScreen() {
        Intent intent = new Intent(this, LandingScreen_Revamp.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        AppUtils.applyTransition(this, "next");
    }

    @Override
    public void onValidationFailed(View failedView, ValidationError<?> error) {
        if (failedView instanceof MaterialEditText)
            ((MaterialEditText) failedView).setError(error.getMessage());
    }

    @Override
    public void onViewValidationSucceeded(View passedView) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_button:
                // Without a network the no-connection dialog appears and validation does not run.
                if (AppUtils.isNetworkAvailable(getApplicationContext()))
                    validator.validate();
                else DialogHelper.showNoConnectionDialog(DealerLoginScreen.this);
                break;
        }
    }

    @Override
    public void onStart() {
        // A screen view is tracked under the class's simple name each time the activity starts.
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
        AppUtils.applyTransition(DealerLoginScreen.this,"back");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with the Calligraphy wrapper so the library's fonts apply to this
        // activity's views.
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
