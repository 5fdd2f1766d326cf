package com.android.renault.kwid;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renault.kwid.R;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against one backend stand-in per test run; the app reads its
 * address from the api.endpoint and payment.url settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class KwidTestBase {

    protected static Backend backend;

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("api.endpoint", backend.url());
            System.setProperty("payment.url", backend.paymentUrl());
        }
    }

    /** Lets the main looper run (server answers arrive there) until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen that the activity starts next. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The home screen, once its home-page request has been answered. */
    protected static LandingScreen_Revamp openHome() throws Exception {
        final LandingScreen_Revamp home = Robolectric.buildActivity(LandingScreen_Revamp.class).setup().get();
        waitUntil(() -> home.findViewById(R.id.home_progress).getVisibility() == View.GONE);
        return home;
    }

    /** Taps a row of the screen's drawer and returns the screen it starts, or null. */
    protected static Intent tapDrawerRow(DrawerActivity host, int row) {
        RecyclerView rows = (RecyclerView) host.findViewById(R.id.drawerList);
        rows.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(host).getNextStartedActivity();
    }
}
