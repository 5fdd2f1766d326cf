/*
 * Shows a single button that opens LoginScreen with the "next" transition. While it is alive it
 * keeps itself in a static field so that another screen can close it through getInstance().
 */
package com.android.renault.kwid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.renault.kwid.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The "login now" screen of the sign-in flow: its button opens LoginScreen, and OTPScreen
 * finishes it through getInstance() once the user is signed in.
 */
public class HomeScreen_B extends AppCompatActivity {

    private static HomeScreen_B instance;

    /** The live screen, or null. */
    public static Activity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen_b);
        // Set after the layout is ready, so a caller of getInstance() never gets an activity
        // without its views.
        instance = this;
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeScreen_B.this, LoginScreen.class));
                AppUtils.applyTransition(HomeScreen_B.this, "next");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.trackScreen(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points to this activity, so a newer instance
        // created before this one is destroyed stays reachable.
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
