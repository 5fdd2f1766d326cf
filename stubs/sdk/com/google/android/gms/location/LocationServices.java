// Stand-in for Google Play services location (Play services is a host on the device, not here): the last location comes
// from android.location.LocationManager; a settings check reports SUCCESS, with the provider states LocationManager gives.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            LocationManager manager = locationManager(client);
            Location best = null;
            // This gives the newest LocationManager fix by time across the enabled providers. The
            // real API answers from the fused provider's own last location.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        }
    };

    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            LocationManager manager = locationManager(client);
            // The status is SUCCESS whatever the request asks and whatever the provider states
            // are, and the request is never read. The real check can answer RESOLUTION_REQUIRED or
            // SETTINGS_CHANGE_UNAVAILABLE when the requested settings are not met.
            final LocationSettingsResult result = new LocationSettingsResult(
                    new Status(LocationSettingsStatusCodes.SUCCESS),
                    new LocationSettingsStates(
                            manager.isProviderEnabled(LocationManager.GPS_PROVIDER),
                            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER),
                            manager.getAllProviders().contains(LocationManager.GPS_PROVIDER),
                            manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)));
            return new PendingResult<LocationSettingsResult>() {
                @Override
                public void setResultCallback(final ResultCallback<? super LocationSettingsResult> callback) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                }
            };
        }
    };

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
