/*
 * Shows web pages in an in-app WebView. The first page comes from a JSON config entry in the lead
 * database, and two button handlers load fixed interior and exterior pages. The options menu adds
 * a test-drive link, hidden when the TEST_DRIVE_FLAG preference is "false", and a pre-book button.
 * Pre-book opens only once page data has been synced. InPageWebViewClient keeps followed links
 * inside the view.
 */
package com.android.renault.kwid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renault.kwid.model.Web360Response;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.Logger;
import com.google.gson.Gson;
import com.renault.kwid.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WebView360Screen extends AppCompatActivity {

    WebView webView;

    /**
     * Fixed pages for openInterior and openExterior, used whatever the config entry holds.
     */
    String interiorUrl = "http://images.cardekho.com/images/feelthecar360view/interior/honda/honda-city/Interior.html";
    String exteriorUrl = "http://images.cardekho.com/images/feelthecar360view/exterior/honda/honda-city/Exterior.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before the content view is created, so the screen opens
        // without the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view360_screen);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar must come first; it is what makes getSupportActionBar return this
        // toolbar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.renault_logo);


        // The "web360_page" config value must hold JSON matching Web360Response. The URL loaded is
        // the field read on the next lines, not this raw string. With no entry stored yet it parses
        // to null, and the view loads nothing until a button is tapped.
        String url = ApplicationController.getLeadDatabase().getPageData("web360_page");

        Web360Response web360Response = new Gson().fromJson(url, Web360Response.class);

        url = web360Response == null ? null : web360Response.getWeb360Response();

        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new InPageWebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript is turned on for every page this view loads, including links followed through
        // InPageWebViewClient.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Each tap replaces the page currently shown.
     */
    public void openInterior(View view) {

        webView.loadUrl(interiorUrl);

    }

    public void openExterior(View view) {

        webView.loadUrl(exteriorUrl);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        View view = getLayoutInflater().inflate(R.layout.prebook_menu_item, null);
        TextView tryTestDrive = (TextView) view.findViewById(R.id.action_testdrive);
        tryTestDrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openModelGallery(WebView360Screen.this);
            }
        });
        // Only the text "false", in any letter case, hides the link. A missing preference leaves
        // the link visible.
        String testDriveFlag = AppPreferences.getString(getApplicationContext(), "TEST_DRIVE_FLAG");
        if (testDriveFlag != null && testDriveFlag.equalsIgnoreCase("false")) {
            tryTestDrive.setVisibility(View.GONE);
        } else {
            tryTestDrive.setVisibility(View.VISIBLE);
        }
        TextView preBookView = (TextView) view.findViewById(R.id.action_prebook);
        preBookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookNow();
            }
        });

        MenuItem item = menu.add(Menu.NONE, Menu.NONE, 1, "Issue").setActionView(view);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    /**
     * A page-data count above zero is taken to mean data has been synced. With none stored, a
     * toast explains and nothing opens. An analytics failure is only logged and does not stop the
     * navigation.
     */
    public void bookNow() {


        if (ApplicationController.getLeadDatabase().countPageData() > 0) {

            try {
                AnalyticsTracker.trackEvent(getClass().getSimpleName(), "BOOK_NOW", "ACTION_TAP", null);
            } catch (Exception e) {
                Logger.error("KWID", "exception: " + e.getMessage());
            }
            startActivity(new Intent(this, PreBookScreen.class));

            AppUtils.applyTransition(this, "next");
        } else {
            Toast.makeText(this, getString(R.string.data_not_synced_error), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean consumed;

        switch (item.getItemId()) {

            // The back transition is applied after onBackPressed has started finishing this
            // activity.
            case android.R.id.home:
                onBackPressed();
                AppUtils.applyTransition(this, "back");
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;

        }

        return consumed;

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    // Keeps every navigation inside this WebView.
    private class InPageWebViewClient extends WebViewClient {

        /**
         * Loading the URL here and returning true tells the WebView it need not handle the link
         * itself, so links do not leave for an external browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }
    }
}
