// Stand-in for Crashlytics' CrashlyticsController: its background worker and the log of timed
// messages (breadcrumbs) that goes with a crash report.
package com.google.firebase.crashlytics.internal.common;

import java.util.ArrayList;
import java.util.List;

public class CrashlyticsController {
    public final CrashlyticsBackgroundWorker backgroundWorker;
    public final List<String> logLines = new ArrayList<>();

    public CrashlyticsController(CrashlyticsBackgroundWorker backgroundWorker) {
        this.backgroundWorker = backgroundWorker;
    }

    synchronized void writeToLog(long timestamp, String message) {
        // Lines are kept here in an in-memory list with no size limit. The library writes them to
        // a size-limited log file.
        logLines.add(timestamp + " " + message);
    }
}
