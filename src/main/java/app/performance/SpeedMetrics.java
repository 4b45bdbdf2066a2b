/*
 * Holds only the Type enum that tells PerformanceThresholds.rate which bound to compare.
 */
package app.performance;

/**
 * The figures of a speed test that get rated.
 */
public final class SpeedMetrics {
    private SpeedMetrics() {
    }

    public enum Type {
        DOWNLOAD,
        UPLOAD,
        LATENCY
    }
}
