/*
 * Registers a new customer from a form with three fields (name, e-mail and mobile). The
 * annotations on the fields hold their rules and message resources, and FormValidator, built with
 * this activity, reports through the three callbacks. A tap checks the network, then validates. A
 * pass calls register, which posts the trimmed values, and a failure puts the error on the failing
 * field. A reply with status "T" and a user id starts OTPScreen with that id. This screen stays
 * open, reachable through the static instance so that OTPScreen can close it after sign-in.
 */
package com.android.renault.kwid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.android.renault.kwid.model.NewCustomerAddModel;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.ui.LoadingDialog;
import com.android.renault.kwid.ui.materialedittext.MaterialEditText;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.DialogHelper;
import com.android.renault.kwid.utills.Logger;
import com.android.renault.kwid.validation.FieldHint;
import com.android.renault.kwid.validation.InputRule;
import com.android.renault.kwid.validation.RangeLimit;
import com.android.renault.kwid.validation.RequiredField;
import com.android.renault.kwid.validation.validators.FormValidator;
import com.android.renault.kwid.validation.validators.ValidationError;
import com.renault.kwid.R;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * First screen when nobody is signed in: name, e-mail and mobile are registered with the server,
 * and the user id it returns opens OTPScreen, which completes the sign-in and closes this screen.
 */
public class LoginScreen extends AppCompatActivity implements View.OnClickListener, FormValidator.ValidationCallback {

    /**
     * Cleared in onDestroy only while it still points to this activity.
     */
    private static LoginScreen instance;

    @RequiredField(value = 1, messageResId = R.string.error_customer_name_required)
    @RangeLimit(value = 2, min = 3, messageResId = R.string.error_customer_name_invalid)
    private MaterialEditText nameField;

    @RequiredField(value = 3, messageResId = R.string.error_customer_email_required)
    @InputRule(value = 4, order = 8, messageResId = R.string.error_customer_email_invalid)
    private MaterialEditText emailField;

    /**
     * The mobile rules carry forbiddenFirstChars "0123456" and a RangeLimit with min and max both
     * 10, and both share the invalid-mobile message.
     */
    @RequiredField(value = 5, messageResId = R.string.error_customer_mobile_required)
    @FieldHint(value = 6, forbiddenFirstChars = "0123456", messageResId = R.string.error_customer_mobile_invalid)
    @RangeLimit(value = 7, min = 10, max = 10, messageResId = R.string.error_customer_mobile_invalid)
    private MaterialEditText mobileField;

    private FormValidator validator;
    /**
     * A field so that the callbacks dismiss the dialog created by the latest register call; each
     * call creates a new one.
     */
    private LoadingDialog loadingDialog;

    /** The live login screen, or null; OTPScreen finishes it once the user is signed in. */
    public static Activity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        instance = this;

        nameField = (MaterialEditText) findViewById(R.id.name);
        emailField = (MaterialEditText) findViewById(R.id.email);
        mobileField = (MaterialEditText) findViewById(R.id.mobile);
        findViewById(R.id.login_button).setOnClickListener(this);

        // The callback is set before any click can call validate.
        validator = new FormValidator(this);
        validator.setValidationCallback(this);
    }

    @Override
    public void onClick(View view) {
        // Without a network, the form is not validated at all and a no-connection dialog opens
        // instead.
        if (AppUtils.isNetworkAvailable(getApplicationContext())) validator.validate();
        else DialogHelper.showNoConnectionDialog(this);
    }

    @Override
    public void onValidationSucceeded() {
        // register declares Exception because JSONObject.put throws the checked JSONException;
        // such a failure is only logged and no request is sent.
        try {
            register();
        } catch (Exception e) {
            Logger.error("KWID", "exception: " + e.getMessage());
        }
    }

    /** Body is {"method":"newCustomer","data":{"name":...,"email":...,"mobile":...}}. */
    private void register() throws Exception {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        JSONObject data = new JSONObject();
        // Values are trimmed, so surrounding spaces typed in the fields never reach the server.
        data.put("name", nameField.getText().toString().trim());
        data.put("email", emailField.getText().toString().trim());
        data.put("mobile", mobileField.getText().toString().trim());
        JSONObject request = new JSONObject();
        request.put("method", "newCustomer");
        request.put("data", data);

        ApiClient.requestNewCustomer("kwidindia", "newCustomer", request, new Callback<NewCustomerAddModel>() {
            @Override
            public void success(NewCustomerAddModel model, Response response) {
                // The dialog is dismissed only while showing, so a dialog already closed is not
                // dismissed again.
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                // Status "T" in any case is accepted, but a reply without a user id counts as a
                // failure because OTPScreen needs the "user_id" extra.
                if (model != null && "T".equalsIgnoreCase(model.getStatus()) && model.getUserId() != null) {
                    startActivity(new Intent(LoginScreen.this, OTPScreen.class).putExtra("user_id", model.getUserId()));
                    AppUtils.applyTransition(LoginScreen.this, "next");
                } else {
                    // A null reply shows the generic server error; otherwise the server's error
                    // message is shown.
                    Toast.makeText(LoginScreen.this, model == null ? getString(R.string.server_error)
                            : model.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                AppUtils.showErrorDialog(error, LoginScreen.this);
            }
        });
    }

    @Override
    public void onValidationFailed(View failedView, ValidationError<?> error) {
        // Only MaterialEditText views get the error text and focus; a failure on any other view is
        // ignored.
        if (failedView instanceof MaterialEditText) {
            ((MaterialEditText) failedView).setError(error.getMessage());
            failedView.requestFocus();
        }
    }

    @Override
    public void onViewValidationSucceeded(View passedView) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.trackScreen(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // The check keeps a newer login screen, created before this one is destroyed, reachable
        // through getInstance().
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
