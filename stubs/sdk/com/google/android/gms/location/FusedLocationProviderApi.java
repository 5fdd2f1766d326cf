// Stand-in for Google Play services location (Play services is a host on the device, not here): the fused location provider.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    /** The newest last-known fix of the device's enabled providers, or null when there is none. */
    Location getLastLocation(GoogleApiClient client);
}
