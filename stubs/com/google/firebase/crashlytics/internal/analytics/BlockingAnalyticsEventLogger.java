// Stand-in for Crashlytics' BlockingAnalyticsEventLogger: logs through its delegate, then waits (up
// to the timeout) until the app-exception event "_ae" comes back as received.
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BlockingAnalyticsEventLogger implements AnalyticsEventReceiver, AnalyticsEventLogger {
    private final AnalyticsEventLogger baseAnalyticsEventLogger;
    private final int timeout;
    private final TimeUnit timeUnit;
    private final Object latchLock = new Object();
    private volatile CountDownLatch eventLatch;

    public BlockingAnalyticsEventLogger(AnalyticsEventLogger baseAnalyticsEventLogger, int timeout, TimeUnit timeUnit) {
        this.baseAnalyticsEventLogger = baseAnalyticsEventLogger;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        synchronized (latchLock) {
            eventLatch = new CountDownLatch(1);
            baseAnalyticsEventLogger.logEvent(name, params);
            try {
                // The Crashlytics class logs whether the callback arrived or timed out, but this
                // stub ignores the await result and writes no logs.
                eventLatch.await(timeout, timeUnit);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            eventLatch = null;
        }
    }

    @Override
    public void onEvent(String name, Bundle params) {
        CountDownLatch latch = eventLatch;
        if (latch != null && "_ae".equals(name)) {
            latch.countDown();
        }
    }
}
