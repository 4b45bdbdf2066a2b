// Stand-in for Play services location SettingsClient: the client for the device's location settings, bound to its Context.
package com.google.android.gms.location;

import android.content.Context;

public class SettingsClient {
    public final Context context;

    public SettingsClient(Context context) {
        this.context = context;
    }
}
