// Stand-in for Google Play services location (Play services is a host on the device, not here): which location providers
// are present and enabled (the stand-in fills it from android.location.LocationManager).
package com.google.android.gms.location;

/**
 * Unlike the Play services class, this stub holds no Bluetooth Low Energy state (no isBleUsable or
 * isBlePresent) and has no fromIntent to read the states back from an Intent.
 */
public final class LocationSettingsStates {
    private final boolean gpsUsable;
    private final boolean networkLocationUsable;
    private final boolean gpsPresent;
    private final boolean networkLocationPresent;

    public LocationSettingsStates(boolean gpsUsable, boolean networkLocationUsable, boolean gpsPresent, boolean networkLocationPresent) {
        this.gpsUsable = gpsUsable;
        this.networkLocationUsable = networkLocationUsable;
        this.gpsPresent = gpsPresent;
        this.networkLocationPresent = networkLocationPresent;
    }

    public boolean isGpsUsable() {
        return gpsUsable;
    }

    public boolean isGpsPresent() {
        return gpsPresent;
    }

    public boolean isNetworkLocationUsable() {
        return networkLocationUsable;
    }

    public boolean isNetworkLocationPresent() {
        return networkLocationPresent;
    }

    public boolean isLocationUsable() {
        return gpsUsable || networkLocationUsable;
    }

    public boolean isLocationPresent() {
        return gpsPresent || networkLocationPresent;
    }

    @Override
    public String toString() {
        return "LocationSettingsStates{gpsUsable=" + gpsUsable + ", networkLocationUsable=" + networkLocationUsable
                + ", gpsPresent=" + gpsPresent + ", networkLocationPresent=" + networkLocationPresent + "}";
    }
}
