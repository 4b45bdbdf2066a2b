// Stand-in for Crashlytics' CrashlyticsController$5 (its write-to-log job, which the shrunk build
// names directly): writes one message at its time offset to the controller's log.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.Callable;

public final class CrashlyticsController$5 implements Callable<Void> {
    private final CrashlyticsController controller;
    private final long timestamp;
    private final String message;

    public CrashlyticsController$5(CrashlyticsController controller, long timestamp, String message) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.message = message;
    }

    @Override
    public Void call() {
        controller.writeToLog(timestamp, message);
        return null;
    }
}
