// Stand-in for Crashlytics' CrashlyticsCore: when it started and the controller that keeps its log.
package com.google.firebase.crashlytics.internal.common;

public class CrashlyticsCore {
    public final long startTime;
    public final CrashlyticsController controller;

    public CrashlyticsCore(CrashlyticsController controller) {
        this.startTime = System.currentTimeMillis();
        this.controller = controller;
    }
}
