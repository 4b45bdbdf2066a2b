// Stand-in for the Maps SDK OnMapReadyCallback: told when a MapView's map can be used.
package com.google.android.libraries.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
