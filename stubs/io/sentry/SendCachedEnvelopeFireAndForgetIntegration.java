// Stand-in for Sentry's SendCachedEnvelopeFireAndForgetIntegration: a(sender, options) is its
// shrunk background job, which sends the cached envelopes and logs a failure.
package io.sentry;

import android.util.Log;

public final class SendCachedEnvelopeFireAndForgetIntegration {
    private SendCachedEnvelopeFireAndForgetIntegration() {
    }

    public static void a(SendFireAndForget sender, SentryOptions options) {
        try {
            sender.send();
        } catch (Throwable e) {
            // Ignores options, where Sentry logs this through the options' logger.
            Log.e("Sentry", "Failed trying to send cached events.", e);
        }
    }

    public interface SendFireAndForget {
        void send();
    }
}
