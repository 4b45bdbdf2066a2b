// Stand-in for an obfuscated Play services location type (zzx): the clean-up of a location-updates registration that the service refused or dropped; it tells the registration and then the next clean-up in the chain.
package com.google.android.gms.location;

public final class zzx implements zzap {
    public final FusedLocationProviderClient client;
    public final zzap registration;
    public final LocationCallback callback;
    public final zzx next;

    public zzx(FusedLocationProviderClient client, zzap registration, LocationCallback callback, zzx next) {
        this.client = client;
        this.registration = registration;
        this.callback = callback;
        this.next = next;
    }

    @Override
    public void onRemoved() {
        if (registration != null) {
            registration.onRemoved();
        }
        if (next != null) {
            next.onRemoved();
        }
    }
}
