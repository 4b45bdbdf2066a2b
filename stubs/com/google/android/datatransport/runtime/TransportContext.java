// Stand-in for datatransport's TransportContext: which backend (and priority) an upload goes to.
package com.google.android.datatransport.runtime;

public final class TransportContext {
    public final String backendName;
    /**
     * An int here; the library uses its Priority enum.
     */
    public final int priority;

    public TransportContext(String backendName, int priority) {
        this.backendName = backendName;
        this.priority = priority;
    }
}
