/*
 * Hosts the notification list inside the drawer activity's layout. After DrawerActivity has built
 * the screen, the toolbar gets an up arrow and a logo, and a NotificationList attaches itself to
 * the container view using the two drawables it is given. Up and back both go through
 * onBackPressed, which applies the back transition.
 */
package com.android.renault.kwid;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.android.renault.kwid.utills.AnalyticsTracker;
import com.android.renault.kwid.utills.AppUtils;
import com.renault.kwid.R;
import com.daldelia.notification.ui.list.NotificationList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NotificationScreen extends DrawerActivity {
    FrameLayout container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("alex","NotificationScreen()... ");


        setTitle(getResources().getString(R.string.notification));

        // No content view is set here, so the container and toolbar ids must be in the layout
        // DrawerActivity sets in super.onCreate.
        container = (FrameLayout) findViewById(R.id.container);
        // toolbar is not declared in this class; the field comes from DrawerActivity.
        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.renault_logo);
        // Fills the container with the notification list
        new NotificationList().attach(NotificationScreen.this, container, R.drawable.ic_onesignal_large_icon_default, R.drawable.right_arrow_white);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through onBackPressed, so it gets the same back transition as the system
                // back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



    @Override
    public void onStart() {
        // Reports the screen by its simple class name each time it becomes visible.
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
        AppUtils.applyTransition(this,"back");
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so text views inflated here get its font
        // handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();

    }



}
