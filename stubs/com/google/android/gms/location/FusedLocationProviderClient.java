// Stand-in for Play services FusedLocationProviderClient: the fused location client, bound to the Context it was made for.
package com.google.android.gms.location;

import android.content.Context;

public class FusedLocationProviderClient {
    public final Context context;

    public FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** The attribution tag of the client's Context (API 30+), or null. */
    public String getContextAttributionTag() {
        return android.os.Build.VERSION.SDK_INT >= 30 ? context.getAttributionTag() : null;
    }
}
