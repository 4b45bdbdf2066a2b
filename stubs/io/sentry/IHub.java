// Stand-in for Sentry's IHub: the hub that sends events; flushes what it holds on request.
package io.sentry;

public interface IHub {
    void flush(long timeoutMillis);
}
