/*
 * Receives breadcrumb messages and hands each one to the Crashlytics controller's background
 * worker, so no logging work is done on the caller's thread. Each message is stamped with the
 * milliseconds elapsed since the core's start time.
 */
package crash.reporting;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController$5;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import java.util.Objects;

public final class BreadcrumbForwarder implements BreadcrumbHandler {
    public final CrashlyticsCore core;

    public BreadcrumbForwarder(CrashlyticsCore crashlyticsCore) {
        this.core = crashlyticsCore;
    }

    @Override // com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
    public final void handleBreadcrumb(String message) {
        Objects.requireNonNull(core);
        // The time is relative to the core's start: a start time of 1000 and a current time of
        // 4500 give 3500.
        long timestamp = System.currentTimeMillis() - core.startTime;
        CrashlyticsController controller = core.controller;
        controller.backgroundWorker.submit(new CrashlyticsController$5(controller, timestamp, message));
    }
}
