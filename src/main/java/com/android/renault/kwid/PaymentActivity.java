/*
 * Shows a payment page in a WebView by POSTing form-encoded booking data from the launching intent
 * to a URL read from the "payment.url" system property, with a fallback. PaymentWebViewClient
 * keeps every navigation inside the WebView. On each finished page it checks for a result page:
 * same host as the payment URL, with a path containing "success/payment" or "failure/payment". A
 * match logs the outcome to ApplicationController, Answers and AnalyticsTracker, opens
 * BookingHistoryScreen, sets RESULT_OK and finishes. PaymentChromeClient turns JavaScript alerts
 * into native dialogs.
 */
package com.android.renault.kwid;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.Logger;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.renault.kwid.R;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class PaymentActivity extends AppCompatActivity {

    private WebView webView;
    /**
     * The "" defaults are replaced in onCreate by intent extras that may be null, which string
     * concatenation then prints as "null". These fields feed only the analytics detail strings.
     */
    private String postParams, customerName = "", customerEmail = "", customerMobile="", selectedVariant = "",
                                                                             selectedDealership = "";
    /**
     * Its host decides which finished pages count as payment results in onPageFinished.
     */
    private String paymentUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment);

        Intent intent = getIntent();
        // postUrl takes a form-encoded body, so the JSON is URL-encoded; a missing extra gives
        // "serviceData=null".
        postParams = "serviceData=" + Uri.encode(intent.getStringExtra("PAYMENT_DATA"));
        customerName = intent.getStringExtra("CUSTOMER_NAME");
        customerEmail = intent.getStringExtra("CUSTOMER_EMAIL");
        customerMobile = intent.getStringExtra("CUSTOMER_MOBILE");
        selectedVariant = intent.getStringExtra("SELECTED_VARIANT");
        selectedDealership = intent.getStringExtra("SELECTED_DEALERSHIP");

        Logger.error("KWID","postparams : "+postParams);
        // Falls back to the default URL when the system property is unset.
        paymentUrl = System.getProperty("payment.url", "https://payments.example/api/service.php");

        webView = (WebView) findViewById(R.id.paymentWebview);
        // The loaded pages may run JavaScript and use DOM storage; overview mode with a wide
        // viewport fits the page to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new PaymentWebViewClient());
        webView.setWebChromeClient(new PaymentChromeClient());
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setEnabled(true);
        Logger.error("URL : ", paymentUrl);

        Map<String,Object> eventMap=new HashMap<>();
        eventMap.put("postParams",postParams);
        // The booking-attempt event carries the full encoded post body and is logged before the
        // page is requested.
        ApplicationController.getInstance().logEvent(PaymentActivity.this, "tryingBookingPayment",eventMap);

        // postUrl sends postParams as the body of an HTTP POST, encoded as UTF-8 bytes.
        webView.postUrl(paymentUrl, EncodingUtils.getBytes(postParams, "UTF-8"));
    }

    @Override
    public void onBackPressed(){
        // super finishes the activity first, and the back-press event is still logged afterwards.
        super.onBackPressed();

        Map<String,Object> eventMap=new HashMap<>();
        ApplicationController.getInstance().logEvent(PaymentActivity.this, "paymentScreenUserBackPressed",eventMap);
    }

    @Override
    public void onStart() {
        // Unlike OTPScreen, the screen is tracked before super.onStart runs.
        AnalyticsTracker.trackScreen(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    private class PaymentWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            String host = Uri.parse(url).getHost();
            Uri.parse(url).getQueryParameterNames();
            Logger.error("KWID","host " + host + ", path = "+Uri.parse(url).getPath());
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String host = Uri.parse(url).getHost();
            String path = Uri.parse(url).getPath();
            String payuPaymentId = Uri.parse(url).getQueryParameter("mihpayid");
            Logger.error("KWID","host " + host + ", path = "+Uri.parse(url).getPath());
            Logger.error("KWID","Page load finished... "+url);

            // The gateway redirects back to the service host with a success or failure path
            if (host != null && host.equalsIgnoreCase(Uri.parse(paymentUrl).getHost()) && path != null) {
                if (path.contains("success/payment") || path.contains("failure/payment")) {

                    // Both matching paths reach here, so the "success" substring alone picks
                    // between the two branches.
                    if (path.contains("success")) {
                        Map<String, Object> eventMap = new HashMap<>();
                        ApplicationController.getInstance().logEvent(PaymentActivity.this, "bookingPaymentSuccess", eventMap);

                        // BOOKING_AMOUNT must be stored as a whole-number string, since
                        // Long.valueOf throws NumberFormatException on anything else; this call
                        // sits outside the try that follows.
                        Answers.getInstance().logPurchase(new PurchaseEvent()
                                .putItemPrice(BigDecimal.valueOf(Long.valueOf(AppPreferences.getString(getApplicationContext(), "BOOKING_AMOUNT"))))
                                .putCurrency(Currency.getInstance("INR"))
                                .putItemName("Compact Hatchback")
                                .putItemType("Car")
                                .putCustomAttribute("User Details", customerName + " | " + customerEmail + " | " + customerMobile + " | " + selectedVariant + " | " + selectedDealership + " | " + AppPreferences.getString(PaymentActivity.this, "DEVICE_NAME"))
                                .putSuccess(true));

                        // Only the AnalyticsTracker call is guarded; its exceptions are logged and
                        // the flow continues to the booking history.
                        try {
                            AnalyticsTracker.trackEvent(PaymentActivity.class.getSimpleName(), "PAYMENT", "SUCCESS", customerName + " | " + customerEmail + " | " + customerMobile + " | " + selectedVariant + " | " + selectedDealership + " | " + AppPreferences.getString(PaymentActivity.this,"DEVICE_NAME"));
                        } catch (Exception ex) {
                            Logger.error("KWID","exception: "+ex.getMessage());
                        }

                    } else {
                        Map<String, Object> eventMap = new HashMap<>();
                        ApplicationController.getInstance().logEvent(PaymentActivity.this, "bookingPaymentFailure", eventMap);

                        Answers.getInstance().logPurchase(new PurchaseEvent()
                                .putItemPrice(BigDecimal.valueOf(Long.valueOf(AppPreferences.getString(getApplicationContext(), "BOOKING_AMOUNT"))))
                                .putCurrency(Currency.getInstance("INR"))
                                .putItemName("Compact Hatchback")
                                .putItemType("Car")
                                .putCustomAttribute("User Details", customerName + " | " + customerEmail + " | " + customerMobile + " | " + selectedVariant + " | " + selectedDealership + " | " + AppPreferences.getString(PaymentActivity.this, "DEVICE_NAME"))
                                .putSuccess(false));

                        try {
                            // Unlike the success detail, this detail string leaves out
                            // DEVICE_NAME.
                            AnalyticsTracker.trackEvent(PaymentActivity.class.getSimpleName(), "PAYMENT", "FAILURE", customerName + " | " + customerEmail + " | " + customerMobile + " | " + selectedVariant + " | " + selectedDealership);
                        } catch (Exception ex) {
                            Logger.error("KWID","exception: "+ex.getMessage());
                        }
                    }

                    // With CLEAR_TOP, an existing BookingHistoryScreen in the back stack has the
                    // activities above it removed rather than a duplicate stacked on top.
                    Intent bookingHistoryIntent = new Intent(PaymentActivity.this, BookingHistoryScreen.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(bookingHistoryIntent);

                    setResult(RESULT_OK);
                    // finishActivity closes any activity this one started with request code 1010;
                    // then finish closes this screen after RESULT_OK is set.
                    finishActivity(1010);

                    finish();

                }
            }
        }
    }

    private class PaymentChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Logger.error("KWID",message);
            // The dialog has no buttons and is only dismissed by cancelling. result.confirm runs
            // right away, so the page's alert() returns without waiting for the user, and
            // returning true tells the WebView the alert was handled.
            new AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setCancelable(true)
                    .show();

            result.confirm();
            return true;
        }
    }


}
