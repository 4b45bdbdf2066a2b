/*
 * Rates a whole speed-test result with one set of fixed thresholds, built lazily by load.
 * getRating checks the remote rocket condition first. It then rates download, upload and latency
 * against the thresholds and keeps the weakest, taking a smaller enum ordinal as weaker.
 */
package app.performance;

import android.content.Context;

import app.result.SpeedTestResult;

/**
 * Gives the rating thresholds of speed-test results and rates whole results.
 */
public class ContextServiceWrapper {
    public final Context context;
    /**
     * Null until load runs; getRating calls load itself, so its callers need not.
     */
    public PerformanceThresholds thresholds;

    public ContextServiceWrapper(Context context) {
        this.context = context;
    }

    /**
     * Sets up the thresholds once: ping at most 200/100/50/20 ms, download at least
     * 0/2/10/30 Mbit/s and upload at least 0/1/5/15 Mbit/s for POOR/OK/VERY_GOOD/AWESOME.
     */
    public synchronized void load() {
        // Repeat calls return at once; the method is synchronized so two threads cannot both build
        // the object.
        if (thresholds != null) {
            return;
        }
        thresholds = new PerformanceThresholds(
                new PerformanceThresholds.Threshold(200, 0, 0),
                new PerformanceThresholds.Threshold(100, 2000, 1000),
                new PerformanceThresholds.Threshold(50, 10000, 5000),
                new PerformanceThresholds.Threshold(20, 30000, 15000));
    }

    /** ROCKET for a rocket-speed result, otherwise the weakest of its three ratings. */
    public PerformanceRating getRating(SpeedTestResult result) {
        // Rocket results return before the thresholds are ever loaded.
        if (PerformanceItem.isRocket(result)) {
            return PerformanceRating.ROCKET;
        }
        load();
        PerformanceRating worst = thresholds.rate(result.downloadSpeedTrimmed, SpeedMetrics.Type.DOWNLOAD);
        PerformanceRating upload = thresholds.rate(result.uploadSpeedTrimmed, SpeedMetrics.Type.UPLOAD);
        PerformanceRating latency = thresholds.rate(result.minMedianLatency, SpeedMetrics.Type.LATENCY);
        // Only a strictly smaller ordinal replaces the current pick, so on a tie the earlier
        // rating stays.
        if (upload.ordinal() < worst.ordinal()) {
            worst = upload;
        }
        if (latency.ordinal() < worst.ordinal()) {
            worst = latency;
        }
        return worst;
    }
}
