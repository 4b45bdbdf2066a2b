// Stand-in for Crashlytics' CrashlyticsBackgroundWorker: runs submitted jobs one at a time, in
// order, on its executor.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class CrashlyticsBackgroundWorker {
    private final ExecutorService executorService;

    public CrashlyticsBackgroundWorker(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public <T> Future<T> submit(Callable<T> callable) {
        // Jobs are handed straight to the executor, so they run one at a time only if it is
        // single-threaded. The library chains each job after the previous one.
        return executorService.submit(callable);
    }
}
