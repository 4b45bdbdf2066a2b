// Stand-in for Firebase's heartbeatinfo.HeartBeatConsumer: marks an SDK that wants heartbeats sent.
package com.google.firebase.heartbeatinfo;

public interface HeartBeatConsumer {
}
