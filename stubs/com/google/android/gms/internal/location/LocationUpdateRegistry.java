// Stand-in for the obfuscated Play services location helper that the connected client holds in zzaz.zzf: it keeps each registered listener with its request and answers the request's status callback.
package com.google.android.gms.internal.location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.zzam;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LocationUpdateRegistry {
    /** The request each listener was last registered with; callers hold this object's lock. */
    private final Map<ListenerHolder<LocationCallback>, zzba> registrations = new LinkedHashMap<>();

    public void zze(zzba request, ListenerHolder<LocationCallback> listener, zzam callback) {
        registrations.put(listener, request);
        callback.onStatus(new Status(0, null));
    }
}
