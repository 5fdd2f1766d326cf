package com.android.renault.kwid.utills;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Gets one location fix from Android's LocationManager. onResult tells whether a location provider
 * can be used; onComplete follows once getLocation() holds a fix (the last known one, else the next).
 * Both are called on the main thread after the constructor has returned.
 */
public class LocationProvider implements LocationListener, Runnable {

    private final LocationManager locationManager;
    private final LocationResultListener listener;
    private final String provider;
    private Location location;

    /** highAccuracy prefers a fine (GPS) provider to a coarse one. Needs a location permission. */
    public LocationProvider(Activity activity, boolean highAccuracy, LocationResultListener listener) {
        this.listener = listener;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(highAccuracy ? Criteria.ACCURACY_FINE : Criteria.ACCURACY_COARSE);
        provider = locationManager.getBestProvider(criteria, true);
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public void run() {
        try {
            listener.onResult(provider != null);
            if (provider == null) {
                return;
            }
            location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                listener.onComplete();
            } else {
                locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Logger.error("KWID", "location permission missing: " + e.getMessage());
        }
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public void onLocationChanged(Location fix) {
        location = fix;
        listener.onComplete();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
