// Stand-in for the Maps SDK MarkerOptions: the position a new marker gets.
package com.google.android.libraries.maps.model;

public final class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
