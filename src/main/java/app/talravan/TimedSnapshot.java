/*
 * Pairs a traffic snapshot with a millisecond timestamp; TrafficSamplerTask fills it with byte
 * deltas and time since the video test began.
 */
package app.talravan;

public class TimedSnapshot {
    public long timestampMillis;
    public TrafficSnapshot snapshot;

    public TimedSnapshot(TrafficSnapshot trafficSnapshot, long timestampMillis) {
        this.snapshot = trafficSnapshot;
        this.timestampMillis = timestampMillis;
    }
}
