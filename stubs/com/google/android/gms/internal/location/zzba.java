// Stand-in for an obfuscated Play services location type (zzba): a location request as sent to the service; zzk is the attribution tag of the client that sends it.
package com.google.android.gms.internal.location;

public final class zzba {
    public String zzk;
}
