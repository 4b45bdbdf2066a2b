// Stand-in for ExoPlayer's util.ListenerSet: only its Event, one call made on each listener.
package com.google.android.exoplayer2.util;

public final class ListenerSet<T> {
    private ListenerSet() {
    }

    public interface Event<T> {
        void invoke(T listener);
    }
}
