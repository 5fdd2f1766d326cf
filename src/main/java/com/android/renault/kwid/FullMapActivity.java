/*
 * Shows a list of dealers, passed as the serializable extra DEALER_DATA, as markers on a
 * full-screen map. onCreate reads the list and asks the map fragment for its map. onMapReady then
 * places one titled marker per dealer and turns on zoom controls. Up in the toolbar behaves as
 * Back.
 */
package com.android.renault.kwid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.android.renault.kwid.model.NearbyDealer;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renault.kwid.R;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FullMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Read in onCreate before getMapAsync is called; onMapReady iterates over it.
     */
    ArrayList<NearbyDealer> dealers;
    private Toolbar toolbar;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_map);

        Intent intent = this.getIntent();
        this.dealers = (ArrayList<NearbyDealer>)intent.getSerializableExtra("DEALER_DATA");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map_fragment);

        mapFragment.getMapAsync(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Shows the device location layer. The Maps API requires location permission to be granted
        // before this call.
        googleMap.setMyLocationEnabled(true);

        // Coordinates arrive as strings and go through Double.parseDouble, which throws
        // NumberFormatException on non-numeric text. The camera moves to each dealer in turn at
        // zoom 10, so it ends on the last one. An empty list adds no markers and leaves the camera
        // unchanged.
        for (int i = 0; i < dealers.size(); i++) {
            LatLng currentLatLng = new LatLng( Double.parseDouble(dealers.get(i).getLatitude()), Double.parseDouble( dealers.get(i).getLongitude()));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 10));
            googleMap.addMarker(new MarkerOptions()
                    .position(currentLatLng)
                    .title(dealers.get(i).getDealerName())
                    .snippet(dealers.get(i).getDealerAddress()));
        }

        googleMap.getUiSettings().setZoomControlsEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
