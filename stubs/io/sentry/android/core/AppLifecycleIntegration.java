// Stand-in for Sentry Android's AppLifecycleIntegration: q(integration, hub) is its shrunk
// main-thread job, which starts watching the app's lifecycle for that hub.
package io.sentry.android.core;

import io.sentry.IHub;

public final class AppLifecycleIntegration {
    public volatile IHub watchedHub;

    public static void q(AppLifecycleIntegration integration, IHub hub) {
        integration.addObserver(hub);
    }

    private void addObserver(IHub hub) {
        // Only stores the hub, while Sentry registers a lifecycle watcher.
        this.watchedHub = hub;
    }
}
