// Stand-in for ExoPlayer's util.NetworkTypeObserver: holds the current network type (a C network
// type code), read under its lock, for listeners told of it.
package com.google.android.exoplayer2.util;

public final class NetworkTypeObserver {
    public final Object networkTypeLock = new Object();
    public int networkType;

    public NetworkTypeObserver(int networkType) {
        this.networkType = networkType;
    }

    public interface Listener {
        void onNetworkTypeChanged(int networkType);
    }
}
