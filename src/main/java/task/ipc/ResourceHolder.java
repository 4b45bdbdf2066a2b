/*
 * dispatch receives a Proxy that only wraps the remote IBinder; asBinder returns that same object
 * for calls to the remote side.
 */
package task.ipc;

import android.os.IBinder;

/**
 * Receives, once a task has run, the client-side handle of the remote party that is waiting for
 * the task's outcome.
 */
public interface ResourceHolder {

    void dispatch(Proxy proxy);

    /** The client side of a remote Binder object. */
    class Proxy {
        public final IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        public IBinder asBinder() {
            return remote;
        }
    }
}
