// Stand-in for Sentry's SentryOptions: the settings the integrations read.
package io.sentry;

public class SentryOptions {
    private long flushTimeoutMillis = 15000;

    public long getFlushTimeoutMillis() {
        return flushTimeoutMillis;
    }

    public void setFlushTimeoutMillis(long flushTimeoutMillis) {
        this.flushTimeoutMillis = flushTimeoutMillis;
    }
}
