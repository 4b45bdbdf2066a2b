// Stand-in for Sentry's ShutdownHookIntegration: p(hub, options) is its shrunk shutdown-hook body,
// flushing the hub within the configured timeout.
package io.sentry;

public final class ShutdownHookIntegration {
    private ShutdownHookIntegration() {
    }

    public static void p(IHub hub, SentryOptions options) {
        hub.flush(options.getFlushTimeoutMillis());
    }
}
