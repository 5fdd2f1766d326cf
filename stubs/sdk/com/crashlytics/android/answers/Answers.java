// Stand-in for Fabric Answers (not served here): logs each event to android.util.Log and keeps it in memory.
// Needs no Fabric.with(...): getInstance() always answers. Stand-in only: standInLoggedEvents(), standInReset().
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Answers {
    private static final Answers INSTANCE = new Answers();
    private static final List<AnswersEvent<?>> EVENTS = new ArrayList<>();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        record(event);
    }

    public void logPurchase(PurchaseEvent event) {
        record(event);
    }

    public void logShare(ShareEvent event) {
        record(event);
    }

    public void logStartCheckout(StartCheckoutEvent event) {
        record(event);
    }

    private static void record(AnswersEvent<?> event) {
        if (event == null) {
            throw new NullPointerException("event must not be null");
        }
        Log.d("Answers", "Logged event: " + event);
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
    }

    /** Stand-in only: the events logged so far, oldest first. */
    public static List<AnswersEvent<?>> standInLoggedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** Stand-in only: forgets the logged events. */
    public static void standInReset() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }
}
