// Stand-in for Play services ListenerHolder (common.api.internal): holds a listener registered with a client.
package com.google.android.gms.common.api.internal;

public final class ListenerHolder<L> {
    private final L listener;

    public ListenerHolder(L listener) {
        this.listener = listener;
    }

    public L getListener() {
        return listener;
    }
}
