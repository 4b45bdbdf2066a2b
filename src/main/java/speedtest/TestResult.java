/*
 * Workers and the monitor write the latest duration and bytes through the update methods, and the
 * throughput methods turn the sample lists into a rate. Duration must be updated before bytes,
 * since each bytes update stores the duration currently held. The sample lists are synchronized
 * lists, and sampledThroughput holds a list's lock while it picks its two samples.
 */
package speedtest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What an upload test has measured so far, counted two ways: bytes written by the workers, and
 * bytes the system counted as sent by this app. Durations are in milliseconds; each byte update
 * also adds a (duration, bytes) sample.
 */
public class TestResult {

    /** Which of the two counts the test goes by. */
    public enum Source {
        OS_TRAFFIC,
        WRITTEN_BYTES
    }

    public volatile Source source = Source.WRITTEN_BYTES;
    /** Milliseconds from the connection start to the first written chunk. */
    public long firstWriteDelay;
    public volatile long writtenDuration;
    public volatile long writtenBytes;
    public final List<long[]> writtenSamples = Collections.synchronizedList(new ArrayList<>());
    public volatile long trafficDuration;
    public volatile long trafficBytes;
    public final List<long[]> trafficSamples = Collections.synchronizedList(new ArrayList<>());
    public String ipAddress;
    public String provider;

    public void updateWrittenDuration(long durationMs) {
        writtenDuration = durationMs;
    }

    public void updateWrittenBytes(long bytes) {
        writtenBytes = bytes;
        writtenSamples.add(new long[]{writtenDuration, bytes});
    }

    /** Written throughput in kbit/s over the samples after the first quarter (the ramp-up). */
    public long writtenThroughput() {
        return sampledThroughput(writtenSamples);
    }

    public void updateTrafficDuration(long durationMs) {
        trafficDuration = durationMs;
    }

    public void updateTrafficBytes(long bytes) {
        trafficBytes = bytes;
        trafficSamples.add(new long[]{trafficDuration, bytes});
    }

    /** Sent throughput in kbit/s over the samples after the first quarter (the ramp-up). */
    public long trafficThroughput() {
        return sampledThroughput(trafficSamples);
    }

    private static long sampledThroughput(List<long[]> samples) {
        long[] first;
        long[] last;
        synchronized (samples) {
            int size = samples.size();
            // One sample gives no time span, so fewer than two give 0.
            if (size < 2) {
                return 0L;
            }
            // The start sample skips the first quarter but is never the last: eight samples give
            // index 2, two samples give index 0.
            first = samples.get(Math.min(size / 4, size - 2));
            last = samples.get(size - 1);
        }
        long duration = last[0] - first[0];
        // Bytes times 8 over milliseconds is kbit/s: from (1000 ms, 0) to (5000 ms, 2000000),
        // 2000000 * 8 / 4000 = 4000; integer division truncates, and a span of zero or less gives
        // 0.
        return duration > 0 ? (last[1] - first[1]) * 8L / duration : 0L;
    }
}
