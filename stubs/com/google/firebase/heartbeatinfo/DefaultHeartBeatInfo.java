// Stand-in for Firebase's heartbeatinfo.DefaultHeartBeatInfo: the heartbeat component, holding the
// app context and the SDKs that consume heartbeats.
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import java.util.Set;

public class DefaultHeartBeatInfo {
    /** Read (and dropped) by the shrunk build's thread factory before it makes a thread. */
    public static int a;

    public final Context applicationContext;
    public final Set<HeartBeatConsumer> consumers;

    public DefaultHeartBeatInfo(Context context, Set<HeartBeatConsumer> consumers) {
        this.applicationContext = context;
        this.consumers = consumers;
    }
}
