// Stand-in for Google Play services maps (not served at a support-library version): a framework Fragment whose map keeps
// the markers it was given and shows them as a plain list of text views (title, then snippet).
// Stand-in only, not in the real library: standInMap() (the GoogleMap, or null before getMapAsync delivered it).
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap map;
    private LinearLayout markerList;

    public MapFragment() {
    }

    /** The callback runs on the main thread once the fragment is attached. */
    public void getMapAsync(OnMapReadyCallback callback) {
        pendingCallbacks.add(callback);
        deliverWhenAttached();
    }

    /** Stand-in only: the map handed to the callbacks, or null before the first one ran. */
    public GoogleMap standInMap() {
        return map;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        deliverWhenAttached();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        markerList = new LinearLayout(inflater.getContext());
        markerList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(markerList);
        showMarkers();
        return scroll;
    }

    @Override
    public void onDestroyView() {
        markerList = null;
        super.onDestroyView();
    }

    private void deliverWhenAttached() {
        if (getActivity() == null || pendingCallbacks.isEmpty()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (map == null) {
                    map = new GoogleMap(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            showMarkers();
                        }
                    });
                }
                List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
                pendingCallbacks.clear();
                for (OnMapReadyCallback callback : callbacks) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    private void showMarkers() {
        if (markerList == null) {
            return;
        }
        markerList.removeAllViews();
        if (map == null) {
            return;
        }
        for (Marker marker : map.standInMarkers()) {
            TextView text = new TextView(markerList.getContext());
            String title = marker.getTitle() == null ? "" : marker.getTitle();
            text.setText(marker.getSnippet() == null ? title : title + "\n" + marker.getSnippet());
            text.setPadding(16, 16, 16, 16);
            markerList.addView(text);
        }
    }
}
