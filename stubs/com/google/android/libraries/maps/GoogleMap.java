// Stand-in for the Maps SDK GoogleMap: keeps the camera (target, zoom within the zoom
// preferences), the markers and the my-location flag, and has its MapView redrawn on each change.
package com.google.android.libraries.maps;

import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    final List<Marker> markers = new ArrayList<>();
    private final MapView view;
    LatLng target = new LatLng(0, 0);
    float zoom = 2f;
    private float minZoom = 2f;
    private float maxZoom = 21f;
    private boolean myLocationEnabled;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(minZoom, Math.min(maxZoom, update.zoom));
        }
        view.invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps to the new camera at once; the Maps SDK animates the move.
        moveCamera(update);
    }

    public void setMinZoomPreference(float minZoomPreference) {
        minZoom = minZoomPreference;
        zoom = Math.max(minZoom, zoom);
        view.invalidate();
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        maxZoom = maxZoomPreference;
        zoom = Math.min(maxZoom, zoom);
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        // No location permission check; the Maps SDK throws SecurityException without one.
        myLocationEnabled = enabled;
        view.invalidate();
    }

    boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }
}
