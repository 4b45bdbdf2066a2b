/*
 * Maps each rating below ROCKET to the slowest speeds and the highest ping that still earn it, and
 * rates a single figure against those bounds. The constructor fills the map once. rate then tries
 * AWESOME, VERY_GOOD and OK in that order and returns the first one whose bound the value meets,
 * falling back to POOR. So rate never returns ROCKET and never reads POOR's threshold.
 */
package app.performance;

import java.util.EnumMap;
import java.util.Map;

/**
 * The lowest speeds and highest latency that earn each rating. Speeds are in kilobits per second,
 * latency in milliseconds.
 */
public class PerformanceThresholds {

    /** What a result needs for one rating. */
    public static class Threshold {
        public final long pingMs;
        public final long downloadKbps;
        public final long uploadKbps;

        public Threshold(long pingMs, long downloadKbps, long uploadKbps) {
            this.pingMs = pingMs;
            this.downloadKbps = downloadKbps;
            this.uploadKbps = uploadKbps;
        }
    }

    /**
     * EnumMap iterates in enum order; ROCKET never gets an entry of its own.
     */
    private final Map<PerformanceRating, Threshold> thresholds = new EnumMap<>(PerformanceRating.class);

    public PerformanceThresholds(Threshold poor, Threshold ok, Threshold veryGood, Threshold awesome) {
        thresholds.put(PerformanceRating.POOR, poor);
        thresholds.put(PerformanceRating.OK, ok);
        thresholds.put(PerformanceRating.VERY_GOOD, veryGood);
        thresholds.put(PerformanceRating.AWESOME, awesome);
    }

    /** The threshold of a rating; ROCKET has none of its own and gets AWESOME's. */
    public Threshold thresholdFor(PerformanceRating rating) {
        Threshold threshold = thresholds.get(rating);
        // ROCKET has no entry, so it gets AWESOME's bounds; a rating whose constructor argument
        // was null falls back the same way.
        return threshold != null ? threshold : thresholds.get(PerformanceRating.AWESOME);
    }

    /** The best rating whose threshold the value reaches; latency counts lower as better. */
    public PerformanceRating rate(long value, SpeedMetrics.Type type) {
        PerformanceRating[] bestFirst = {
                PerformanceRating.AWESOME, PerformanceRating.VERY_GOOD, PerformanceRating.OK
        };
        for (PerformanceRating rating : bestFirst) {
            // Assumes the constructor was given a non-null threshold for each of these three
            // ratings, since its fields are read directly.
            Threshold threshold = thresholds.get(rating);
            switch (type) {
                case LATENCY:
                    // A ping of zero or less never earns a rating and ends at POOR. For example,
                    // with AWESOME at 20 ms and VERY_GOOD at 50 ms, a 35 ms ping fails AWESOME and
                    // returns VERY_GOOD.
                    if (value > 0 && value <= threshold.pingMs) {
                        return rating;
                    }
                    break;
                case DOWNLOAD:
                    if (value >= threshold.downloadKbps) {
                        return rating;
                    }
                    break;
                // UPLOAD lands here and is compared against uploadKbps.
                default:
                    if (value >= threshold.uploadKbps) {
                        return rating;
                    }
                    break;
            }
        }
        return PerformanceRating.POOR;
    }
}
