/*
 * A thread factory for the heartbeat executor. Each call returns a new, unstarted thread that runs
 * the given task under the fixed name heartbeat-information-executor.
 */
package app.heartbeat;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;

import java.util.concurrent.ThreadFactory;

public final class HeartBeatThreadFactory implements ThreadFactory {
    public static final HeartBeatThreadFactory INSTANCE = new HeartBeatThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        int i = DefaultHeartBeatInfo.a;
        return new Thread(runnable, "heartbeat-information-executor");
    }
}
