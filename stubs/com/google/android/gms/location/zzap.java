// Stand-in for an obfuscated Play services location type (zzap): a location-updates registration, told when the service drops it.
package com.google.android.gms.location;

public interface zzap {
    void onRemoved();
}
