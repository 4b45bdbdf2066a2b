// Stand-in for an obfuscated Play services location type (zzaz): the connected location client; zzf keeps its location-updates registrations, and callers lock it while they register.
package com.google.android.gms.internal.location;

public final class zzaz {
    public final LocationUpdateRegistry zzf = new LocationUpdateRegistry();
}
