// Stand-in for Google Play services maps (not served at a support-library version): a map that keeps its markers, camera
// and switches; its MapFragment lists the markers. As on the host, setMyLocationEnabled(true) throws SecurityException
// unless ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION is granted.
// Stand-in only, not in the real library: standInMarkers(), standInCameraTarget(), standInCameraZoom().
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    private final Context context;
    private final Runnable onMarkersChanged;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private boolean myLocationEnabled;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2f;

    GoogleMap(Context context, Runnable onMarkersChanged) {
        this.context = context;
        this.onMarkersChanged = onMarkersChanged;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        onMarkersChanged.run();
        return marker;
    }

    /** Stand-in only: the markers added so far, in order. */
    public List<Marker> standInMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Stand-in only: where the camera was last moved to. */
    public LatLng standInCameraTarget() {
        return cameraTarget;
    }

    /** Stand-in only: the zoom the camera was last moved to. */
    public float standInCameraZoom() {
        return cameraZoom;
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
