/*
 * Holds a throughput test's running figures; durationMs and bytes are volatile, so a reader on
 * another thread sees the latest values the record methods wrote.
 */
package app.speedtest;

/**
 * What a throughput test has measured so far. {@link #durationMs} runs from the first counted
 * chunk; {@link #bytes} is the number of bytes counted since then.
 */
public class ThroughputResult {
    /** Milliseconds from the connection start to the first counted chunk. */
    public long timeToFirstByte;
    public String host;
    public String ip;
    public volatile long durationMs;
    public volatile long bytes;

    public void recordDuration(long durationMs) {
        this.durationMs = durationMs;
    }

    public void recordBytes(long bytes) {
        this.bytes = bytes;
    }

    /** Mean throughput in kbit/s (bits per millisecond), 0 before any time has passed. */
    public long throughputKbps() {
        // durationMs is read once so the zero check and the division use the same value; e.g.
        // 1,250,000 bytes over 1000 ms gives 1,250,000 × 8 / 1000 = 10,000 kbit/s.
        long duration = durationMs;
        return duration > 0 ? bytes * 8L / duration : 0L;
    }
}
