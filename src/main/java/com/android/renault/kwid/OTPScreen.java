/*
 * Screen where a user types a one-time code to confirm their account. On creation it registers a
 * local broadcast receiver that fills the code field from an SMS broadcast, asks for the
 * SMS-receive permission, and sends a getOTP request through ApiClient when the launching intent
 * carries a user id. Submitting runs FormValidator over the annotated field. A passing field sends
 * the code with verifiedOTP, and a "T" status saves a UserProfileModel to AppPreferences, then
 * starts LandingScreen_Revamp in a cleared task. The userId read in onCreate is shared by both
 * requests, and the receiver registered in onCreate is unregistered in onDestroy.
 */
package com.android.renault.kwid;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.ui.LoadingDialog;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.DialogHelper;
import com.android.renault.kwid.utills.Logger;
import com.android.renault.kwid.validation.RangeLimit;
import com.android.renault.kwid.validation.RequiredField;
import com.android.renault.kwid.validation.validators.FormValidator;
import com.android.renault.kwid.validation.validators.ValidationError;
import com.android.renault.kwid.model.ContactVerifyModel;
import com.android.renault.kwid.model.OtpVerifiedModel;
import com.android.renault.kwid.model.UserProfileModel;
import com.android.renault.kwid.ui.materialedittext.MaterialEditText;
import com.renault.kwid.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OTPScreen extends AppCompatActivity implements FormValidator.ValidationCallback {
    /**
     * Shared by verifyOtp and its callbacks, which may run after a later verifyOtp call has
     * replaced it.
     */
    LoadingDialog loadingDialog;
    private FormValidator validator;

    /**
     * Only ever hidden here, by either outcome of the getOTP request; its starting visibility
     * comes from the layout.
     */
    private RelativeLayout progressBarHolder;
    /**
     * Checked by FormValidator when onSubmit calls validate(); a failure reaches
     * onValidationFailed and success reaches onValidationSucceeded.
     */
    @RequiredField(value=2,messageResId= R.string.otp_required) //Basic validation.
    @RangeLimit(value=1,max=6,messageResId=R.string.otp_required)
    private MaterialEditText otpEditText;

    /**
     * Shown in the R.id.msg view only when the getOTP response marks the contact as mobile and not
     * as email.
     */
    String otpMessage="We have sent otp on your MOBILE. Please enter otp and Veriying your account";
    /**
     * Overwritten in onCreate by the "user_id" extra, so it can become null; null skips
     * requestOtp, but verifyOtp still sends whatever the field holds.
     */
    private String userId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_otpscreen);

        progressBarHolder=(RelativeLayout)findViewById(R.id.progressbarHolder);
        otpEditText=(MaterialEditText)findViewById(R.id.edit_query);

        // The validator reads the annotations on this activity's fields and reports to this
        // activity, so it must exist before onSubmit can be clicked.
        validator=new FormValidator(this);
        validator.setValidationCallback(this);

        // Only broadcasts sent in-process through LocalBroadcastManager with this action reach the
        // receiver; onDestroy removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(otpReceiver,
                new IntentFilter("com.renault.kwid.OTP_SMS"));
        // Asked on every creation; requestPermission returns at once once the permission is
        // granted.
        requestPermission(Manifest.permission.RECEIVE_SMS);

        userId=getIntent().getStringExtra("user_id");

        // A launch without the extra sends no OTP request; any exception thrown while building or
        // sending it is printed and swallowed.
        if (userId!=null){
            try {
                requestOtp(userId);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

    }


    /**
     * Uses an AppPreferences flag keyed by the permission name to remember that a request was
     * made. Trace: first call, not granted, no rationale, flag false, so the flag is set and the
     * system dialog appears. After a plain denial, a rationale is expected and the request
     * repeats. After a permanent denial, there is no rationale and the flag is true, so the
     * settings dialog is shown instead.
     */
    private void requestPermission(String permission) {
        int permissionCheck = ContextCompat.checkSelfPermission(this,permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) { // Permission is not granted
            // Should we show an explanation?
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,permission)) {
                // Asked before: send the user to the application settings instead
                if (AppPreferences.getBoolean(this,permission,false)){
                    // Clicking the dialog's action opens this app's settings page, the only place
                    // left to grant a permission the system will no longer ask for.
                    DialogHelper.showActionDialog(OTPScreen.this, "Permission Required",
                            "Kindly grant required permissions in Application Settings under Permissions", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppUtils.openAppSettings(OTPScreen.this);
                                }
                            });

                }else {
                    // Permission has not been granted and must be requested.
                    AppPreferences.putBoolean(this,permission,true);
                    ActivityCompat.requestPermissions(this,
                            new String[]{permission},
                            100);
                }

            } else {
                // Permission has not been granted and must be requested.
                AppPreferences.putBoolean(this,permission,true);
                ActivityCompat.requestPermissions(this,
                        new String[]{permission},
                        100);
            }
        }
    }

    /**
     * Fills the code field but does not submit it; the user still has to trigger onSubmit.
     */
    private BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The "OTP_SMS" extra must be at least eight characters long; for example "ABC:1234 is
            // your code" puts "1234" in the field.
            if (intent.getAction().equalsIgnoreCase("com.renault.kwid.OTP_SMS")) {
                // The OTP sits at characters 4 to 7 of the received SMS text
                String otp = intent.getStringExtra("OTP_SMS").substring(4,8);

                otpEditText.setText(otp);
            }
        }
    };

    /**
     * The "back" transition is applied after super has started finishing this screen.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        AppUtils.applyTransition(this,"back");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Sends {"method":"getOTP","data":{"user_id":...}}. A JSONException from building "data"
     * propagates to the caller, while one from putting "method" is only printed.
     */
    private void requestOtp(String userId) throws Exception {

        JSONObject parentObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        dataObject.put("user_id",userId);
        parentObject.put("data",dataObject);
        try {
            parentObject.put("method", "getOTP");
        }catch (JSONException e){
            e.printStackTrace();
        }

        ApiClient.requestOtp("kwidindia", "getOTP", parentObject, new Callback<ContactVerifyModel>(){

            @Override
            public void success(ContactVerifyModel contactVerifyModel, Response response) {
                handleOtpRequest(contactVerifyModel, response);

            }

            // The email and mobile checks are exclusive: an email "true" response changes nothing,
            // so the mobile message appears only when email is not "true". A null model leaves the
            // screen unchanged.
            public void handleOtpRequest(ContactVerifyModel contactVerifyModel, Response response){

                if (progressBarHolder !=null){
                    progressBarHolder.setVisibility(View.GONE);
                }

                if (contactVerifyModel!=null && contactVerifyModel.getIsEmail().equalsIgnoreCase("true")){

                }else if (contactVerifyModel!=null &&contactVerifyModel.getIsMobile().equalsIgnoreCase("true")){
                    ((TextView) findViewById(R.id.msg)).setText(otpMessage);
                }

            }

            // Hides the progress holder, as success does, and shows the error through AppUtils
            // instead of updating the message.
            @Override
            public void failure(RetrofitError error) {
                Logger.error("OTP Request failed ", error.toString());
                if (progressBarHolder !=null){
                    progressBarHolder.setVisibility(View.GONE);
                }
                AppUtils.showErrorDialog(error,OTPScreen.this);

            }
        });
    }


    /**
     * Body is {"method":"verifiedOTP","data":{"user_id":...,"otp_code":...}}. A call made while the
     * field's LoadingDialog is still showing keeps it; otherwise a new one is put in the field. The
     * callbacks dismiss whichever one the field holds then.
     */
    private void verifyOtp(String otpCode) throws Exception {

        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(this);
        }
        // The dialog is not shown while the activity is finishing, though the request is still
        // sent.
        if (!isFinishing()&&!(loadingDialog.isShowing())) {
            loadingDialog.show();
        }

        JSONObject parentObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        dataObject.put("user_id",userId);
        dataObject.put("otp_code",otpCode);
        parentObject.put("data",dataObject);
        try {
            parentObject.put("method", "verifiedOTP");
        }catch (JSONException e){
            e.printStackTrace();
        }

        ApiClient.verifyOtp("kwidindia", "verifiedOTP", parentObject, new Callback<OtpVerifiedModel>(){

            @Override
            public void success(OtpVerifiedModel verifiedModel, Response response) {
                handleVerification(verifiedModel,response);
            }

            // Dismisses the dialog first, then toasts the server message whatever the status. Only
            // a status of "T" (any case) logs the user in; any other status leaves them on this
            // screen to retry.
            public void handleVerification(OtpVerifiedModel verifiedModel, Response response){

                if (loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }

                Logger.error("KWID","otp verified respnose: "+verifiedModel.toString());
                Toast.makeText(OTPScreen.this,verifiedModel.getMsg(),Toast.LENGTH_SHORT).show();


                if (verifiedModel.getStatus().equalsIgnoreCase("T")){

                    // Store user details in preferences
                    UserProfileModel profileModel = new UserProfileModel();
                    // Marks this profile as coming from the OTP flow; the other fields are copied
                    // from the verified user returned by the server.
                    profileModel.setLoginSource("DirectSource");
                    profileModel.setMobileNumber(verifiedModel.getLoggedInUser().getMobile());
                    profileModel.setProfileEmail(verifiedModel.getLoggedInUser().getEmail());
                    profileModel.setProfileName(verifiedModel.getLoggedInUser().getName());
                    profileModel.setUserType(verifiedModel.getLoggedInUser().getUserType());
                    profileModel.setUserId(verifiedModel.getLoggedInUser().getUserId());
                    profileModel.setUserLoggedIn(true);

                    // The profile is saved before openNextScreen starts the landing screen and
                    // finishes this one.
                    AppPreferences.saveUserProfile(OTPScreen.this,profileModel);
                    openNextScreen();

                }

            }

            @Override
            public void failure(RetrofitError error) {
                Logger.error("OTPVerified Request failed ", error.toString());

                if (loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }

                AppUtils.showErrorDialog(error,OTPScreen.this);

            }
        });
    }

    /**
     * The NEW_TASK, CLEAR_TASK and CLEAR_TOP flags make the landing screen the root of a fresh
     * task. The static LoginScreen and HomeScreen_B instances are finished too when non-null, and
     * this screen last, before the "next" transition.
     */
    private void openNextScreen(){

        startActivity(new Intent(OTPScreen.this,LandingScreen_Revamp.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK));
        if(LoginScreen.getInstance()!=null) {
            LoginScreen.getInstance().finish();
        }

        if (HomeScreen_B.getInstance()!=null){
            HomeScreen_B.getInstance().finish();
        }

        finish();
        AppUtils.applyTransition(this,"next");
    }



    @Override
    public void onValidationSucceeded() {
        try {
            // Sends the trimmed text, so surrounding spaces do not count as part of the code.
            verifyOtp(otpEditText.getText().toString().trim());
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onValidationFailed(View failedView, ValidationError<?> failure) {
        // Only MaterialEditText failures get an inline error; a failure on any other view shows
        // nothing.
        if(failedView instanceof MaterialEditText){
            MaterialEditText edittext=(MaterialEditText)failedView;
            edittext.setError(failure.getMessage());
        }
    }

    @Override
    public void onViewValidationSucceeded(View passedView) {
    }

    /**
     * Runs the annotated checks; the result arrives via onValidationSucceeded or onValidationFailed.
     */
    public void onSubmit(View v){
       validator.validate();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        // Unregistered before super so no broadcast can reach a destroyed screen's field.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The screen is tracked under the class's simple name, "OTPScreen".
        AnalyticsTracker.trackScreen(this.getClass().getSimpleName());
    }
}
