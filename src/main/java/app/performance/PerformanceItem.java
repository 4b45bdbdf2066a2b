/*
 * Rates one app use against a speed-test result. rate scores download and upload by how many times
 * they cover the use's minimum, and latency by how many times the allowed maximum covers the
 * measured value. It then keeps the rating with the smallest ordinal. isRocket is a separate check
 * of a whole result against thresholds from the remote config.
 */
package app.performance;

import app.config.SpeedTestConfig;
import app.remoteconfig.FirebaseConfigSource;
import app.result.SpeedTestResult;
import di.ServiceLocator;

/**
 * An app use (video calls, HD video...) with what it needs from the connection, rated against a
 * speed test's result. Speeds are in kilobits per second, latency in milliseconds.
 */
public class PerformanceItem {
    public final String name;
    public final long minDownloadKbps;
    public final long minUploadKbps;
    public final long maxLatencyMs;

    public PerformanceItem(String name, long minDownloadKbps, long minUploadKbps, long maxLatencyMs) {
        this.name = name;
        this.minDownloadKbps = minDownloadKbps;
        this.minUploadKbps = minUploadKbps;
        this.maxLatencyMs = maxLatencyMs;
    }

    /**
     * How well the result serves this use: the weakest of download, upload and latency, each rated
     * by how far it clears the need (4 times or more is AWESOME, twice VERY_GOOD, just meeting it
     * OK, short of it POOR).
     */
    public PerformanceRating rate(SpeedTestResult result) {
        PerformanceRating download = byMargin(result.downloadSpeedTrimmed, minDownloadKbps);
        PerformanceRating upload = byMargin(result.uploadSpeedTrimmed, minUploadKbps);
        // A latency of 0 or less means none was measured and counts as POOR. The arguments are
        // swapped so that a lower latency gives a larger margin. Example: for video calls (150 ms
        // allowed), 30 ms gives AWESOME, 60 ms VERY_GOOD, 100 ms OK and 200 ms POOR.
        PerformanceRating latency = result.minMedianLatency <= 0
                ? PerformanceRating.POOR
                : byMargin(maxLatencyMs, result.minMedianLatency);
        // Starts from the download rating; upload or latency replaces it only with a strictly
        // smaller ordinal.
        PerformanceRating worst = download;
        if (upload.ordinal() < worst.ordinal()) {
            worst = upload;
        }
        if (latency.ordinal() < worst.ordinal()) {
            worst = latency;
        }
        return worst;
    }

    private static PerformanceRating byMargin(long have, long need) {
        // A need of 0 or less is met by any value. Example: HD video needs 5000 kbit/s, so 20,000
        // or more is AWESOME, 12,000 VERY_GOOD, 6000 OK and 4000 POOR.
        if (need <= 0 || have >= need * 4) {
            return PerformanceRating.AWESOME;
        }
        if (have >= need * 2) {
            return PerformanceRating.VERY_GOOD;
        }
        if (have >= need) {
            return PerformanceRating.OK;
        }
        return PerformanceRating.POOR;
    }

    /**
     * True when the remote config's rocket-speed check is on and the result reaches its minimum
     * download and upload and stays within its maximum latency.
     */
    public static boolean isRocket(SpeedTestResult result) {
        if (result == null) {
            return false;
        }
        // Asks for the config on every call rather than keeping it.
        SpeedTestConfig config = ServiceLocator.get(FirebaseConfigSource.class).getSpeedTestConfig();
        // All five conditions must hold; a latency of 0 or below never counts as rocket, even with
        // the best speeds.
        return config.getEnabled()
                && result.downloadSpeedTrimmed >= config.getMinimumDownloadKb()
                && result.uploadSpeedTrimmed >= config.getMinimumUploadKb()
                && result.minMedianLatency > 0
                && result.minMedianLatency <= config.getMaximumLatencyMs();
    }
}
