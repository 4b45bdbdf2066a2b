// Stand-in for Play services LocationCallback: the receiver of location updates; the code only passes it around as a type.
package com.google.android.gms.location;

public abstract class LocationCallback {
}
