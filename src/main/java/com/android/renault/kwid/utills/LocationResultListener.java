/*
 * Callback base that reports a boolean status through onResult and a completion signal through
 * onComplete.
 */
package com.android.renault.kwid.utills;

public abstract class LocationResultListener {

    public abstract void onResult(boolean status);

    public abstract void onComplete();

}
