/*
 * Robolectric tests of sign-in. fillLogin builds LoginScreen, types a name, email and mobile, and
 * taps login. otpScreen waits for the OTPScreen intent, grants RECEIVE_SMS, builds the OTP screen
 * and waits until its progress holder is hidden. assertSignedInAndRestartGoesHome checks that the
 * home screen starts, then builds a new SplashScreen to show that the saved session routes there
 * again. Input rejected on the device is checked through field errors and the absence of any
 * dialog. Server outcomes are checked through toasts, alert dialogs and the saved profile.
 */
package com.android.renault.kwid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.internal.telephony.GsmAlphabet;
import com.android.renault.kwid.model.UserProfileModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.receiver.IncomingMessageReceiver;
import com.renault.kwid.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends KwidTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test. serverErrorKeepsUserOnLogin makes newCustomer fail on the shared
     * static backend, and this resets it so later tests are not affected.
     */
    @After
    public void serverWorks() {
        backend.setFailing("newCustomer", false);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the field has no error. A test can then tell a missing error apart from
     * the wrong message.
     */
    private static String error(Activity screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Taps login straight away. Callers with invalid input then read the field errors; with valid
     * input the tap sends the request.
     */
    private LoginScreen fillLogin(String name, String email, String mobile) {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        type(login, R.id.name, name);
        type(login, R.id.email, email);
        type(login, R.id.mobile, mobile);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** The OTP screen LoginScreen opened, once its OTP request is answered. */
    private OTPScreen otpScreen(LoginScreen login) throws Exception {
        // nextStarted removes the intent from the login shadow. The caller can then read only
        // later starts from this screen.
        Intent intent = nextStarted(login);
        assertEquals(OTPScreen.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getStringExtra("user_id"));
        // RECEIVE_SMS is granted before the OTP screen is built, so the screen sees the permission
        // already held when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        final OTPScreen screen = Robolectric.buildActivity(OTPScreen.class, intent).setup().get();
        // The progress holder is hidden once the OTP request has been answered. Typing or SMS
        // delivery must wait for that.
        waitUntil(() -> screen.findViewById(R.id.progressbarHolder).getVisibility() == View.GONE);
        return screen;
    }

    private void assertSignedInAndRestartGoesHome(Activity last) throws Exception {
        assertEquals(LandingScreen_Revamp.class.getName(), nextStarted(last).getComponent().getClassName());
        assertTrue(last.isFinishing());
        // Version (1, 1) keeps update dialogs away, so the new splash's next start reflects only
        // the stored login state.
        backend.setLatestVersion(1, 1);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(LandingScreen_Revamp.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void directSignInWithTypedOtp() throws Exception {
        // Only the name is empty here, so only the name field should show the required error.
        LoginScreen login = fillLogin("", "asha@example.com", "9876543210");
        assertEquals(context.getString(R.string.error_customer_name_required), error(login, R.id.name));
        type(login, R.id.name, "Asha Rao");
        // An address with no dot after the at-sign must be rejected with
        // error_customer_email_invalid.
        type(login, R.id.email, "asha@example");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(context.getString(R.string.error_customer_email_invalid), error(login, R.id.email));
        // No dialog has appeared, which shows that validation stopped the tap before any request.
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.email, "asha@example.com");
        login.findViewById(R.id.login_button).performClick();
        OTPScreen screen = otpScreen(login);
        String otp = backend.lastOtp("9876543210");
        // Picks a code that cannot match the real OTP: "1111" if the real one is "0000", otherwise
        // "0000".
        type(screen, R.id.edit_query, otp.equals("0000") ? "1111" : "0000");
        screen.findViewById(R.id.otp_submit).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid OTP.", ShadowToast.getTextOfLatestToast());
        // A wrong OTP must store no profile and start no screen.
        assertNull(AppPreferences.getUserProfile(context));
        assertNull(shadowOf(screen).getNextStartedActivity());

        type(screen, R.id.edit_query, otp);
        screen.findViewById(R.id.otp_submit).performClick();
        assertEquals(LandingScreen_Revamp.class.getName(), nextStarted(screen).getComponent().getClassName());
        // A successful OTP also finishes the earlier login screen, not only the OTP screen.
        assertTrue(login.isFinishing());
        UserProfileModel profile = AppPreferences.getUserProfile(context);
        assertTrue(profile.isUserLoggedIn());
        assertEquals("DirectSource", profile.getLoginSource());
        assertEquals("9876543210", profile.getMobileNumber());
        assertEquals("Asha Rao", profile.getProfileName());
    }

    /** An SMS as the system hands it to the receiver: one 3GPP SMS-DELIVER PDU. */
    private static Intent sms(String sender, String body) throws Exception {
        // Builds one PDU. It writes fixed header bytes, then the GSM 7-bit packed sender without
        // its first packed byte, then fixed bytes, then the packed body. The PDU goes in a "pdus"
        // array with format "3gpp" on an SMS_RECEIVED intent.
        byte[] address = GsmAlphabet.stringToGsm7BitPacked(sender);
        byte[] text = GsmAlphabet.stringToGsm7BitPacked(body);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The third byte is computed from the first byte of the packed address. The write below
        // leaves that same byte out.
        pdu.write(new byte[]{0, 4, (byte) ((address[0] * 7 + 3) / 4), (byte) 0xD0});
        pdu.write(address, 1, address.length - 1);
        pdu.write(new byte[]{0, 0, 0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0});
        pdu.write(text);
        Bundle extras = new Bundle();
        extras.putSerializable("pdus", new Object[]{pdu.toByteArray()});
        extras.putString("format", "3gpp");
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtras(extras);
    }

    @Test
    public void otpFromSmsSignsInAndRestartGoesHome() throws Exception {
        OTPScreen screen = otpScreen(fillLogin("Ravi Kumar", "ravi@example.com", "9123456780"));
        // otpSms returns the body the gateway would send, with the OTP at characters 4 to 7.
        String message = backend.otpSms("9123456780");
        final TextView field = (TextView) screen.findViewById(R.id.edit_query);
        // A first message, from another sender and with another code, must leave the field empty.
        // Idling runs any work the receiver posted before the check.
        new IncomingMessageReceiver().onReceive(context, sms("AD-OTHERS", "OTP 9999 is not yours"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", field.getText().toString());
        // The real OTP message is delivered. waitUntil idles the main looper until the field is
        // filled, and the field must then hold exactly the latest OTP.
        new IncomingMessageReceiver().onReceive(context, sms("XX-SENDER", message));
        waitUntil(() -> field.length() > 0);
        assertEquals(backend.lastOtp("9123456780"), field.getText().toString());
        screen.findViewById(R.id.otp_submit).performClick();
        assertSignedInAndRestartGoesHome(screen);
    }

    @Test
    public void mobileMustBeTenDigitsNotStartingLow() {
        // Two mobiles are rejected: "5876543210", ten digits starting with 5, and "98765", which
        // is too short. Both give error_customer_mobile_invalid and open no dialog.
        LoginScreen login = fillLogin("Asha Rao", "asha@example.com", "5876543210");
        assertEquals(context.getString(R.string.error_customer_mobile_invalid), error(login, R.id.mobile));
        type(login, R.id.mobile, "98765");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(context.getString(R.string.error_customer_mobile_invalid), error(login, R.id.mobile));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverErrorKeepsUserOnLogin() throws Exception {
        // newCustomer answers HTTP 500. The login screen must show an alert with server_error and
        // start nothing.
        backend.setFailing("newCustomer", true);
        final LoginScreen login = fillLogin("Asha Rao", "asha@example.com", "9876543210");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(context.getString(R.string.server_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void partnerLogin() throws Exception {
        // The DEVICE_NAME preference set here must come back as the profile's device name at the
        // end.
        AppPreferences.saveValue(context, "DEVICE_NAME", "Acme Phone");
        DealerLoginScreen screen = Robolectric.buildActivity(DealerLoginScreen.class).setup().get();
        // Tapping with an empty email gives the required error before any request is sent.
        screen.findViewById(R.id.live_button).performClick();
        assertEquals(context.getString(R.string.error_partener_email_required), error(screen, R.id.email));
        assertNull(ShadowDialog.getLatestDialog());

        type(screen, R.id.email, "agent.chennai@dealer.example");
        // Wrong credentials give a toast from the server and no saved profile. The correct
        // password below then signs in as an "agent" user.
        type(screen, R.id.password, "wrong");
        screen.findViewById(R.id.live_button).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());
        assertNull(AppPreferences.getUserProfile(context));

        type(screen, R.id.password, "chennai123");
        screen.findViewById(R.id.live_button).performClick();
        assertSignedInAndRestartGoesHome(screen);
        UserProfileModel profile = AppPreferences.getUserProfile(context);
        assertEquals("agent", profile.getUserType());
        assertEquals("Acme Phone", profile.getDeviceName());
    }
}
