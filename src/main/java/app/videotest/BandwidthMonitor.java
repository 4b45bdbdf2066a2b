/*
 * Holds the current network type, a bitrate estimate seeded from that type, the counters of a
 * sample in progress and a SampleWindow, and passes samples to its BandwidthListenerHolder. The
 * public constructor registers a NetworkTypeDispatcher with the NetworkTypeMonitor; the protected
 * one skips that, so the estimate stays at the unknown-type default until something else sets it.
 */
package app.videotest;

import com.google.android.exoplayer2.util.Clock;

import stats.SampleWindow;

/**
 * Keeps a bandwidth estimate for the current network. When the network type changes (see
 * {@link NetworkTypeDispatcher}) the estimate restarts from the typical bitrate of the new type and
 * the listeners get a sample with it. Reads and writes happen under this object's lock.
 */
public class BandwidthMonitor {

    public int networkType;
    /** Whether a known network type may be replaced by another one. */
    public boolean typeChangeAllowed;
    public long estimate;
    public final Clock clock;
    public int sampleCount;
    public long lastSampleTimeMs;
    public long bytesSinceSample;
    public long sampleBytes;
    public long sampleElapsedMs;
    public final SampleWindow window = new SampleWindow();
    public final BandwidthListenerHolder listeners = new BandwidthListenerHolder();
    /**
     * Starting at Long.MIN_VALUE lets a first sample with no time and no bytes through, unless its
     * bitrate is exactly that value.
     */
    private long lastReportedBitrate = Long.MIN_VALUE;

    /** Follows {@code monitor}'s network type. */
    public BandwidthMonitor(NetworkTypeMonitor monitor, Clock clock, boolean typeChangeAllowed) {
        this(clock, typeChangeAllowed);
        monitor.register(new NetworkTypeDispatcher(this));
    }

    protected BandwidthMonitor(Clock clock, boolean typeChangeAllowed) {
        this.clock = clock;
        this.typeChangeAllowed = typeChangeAllowed;
        // Type 0 falls to the default, so a new monitor starts at 1,000,000 bit/s.
        this.estimate = bitrateFor(0);
    }

    /** The bitrate, in bits per second, to assume at first on a network of the given type. */
    public long bitrateFor(int networkType) {
        // Codes with no case of their own (0 unknown, 1 offline, 6 other cellular, 8 other in
        // NetworkTypeMonitor's codes) get 1 Mbit/s.
        switch (networkType) {
            case 2: // Wi-Fi
                return 10_000_000L;
            case 3: // 2G
                return 100_000L;
            case 4: // 3G
                return 1_500_000L;
            case 5: // 4G
                return 6_000_000L;
            case 7: // Ethernet
            case 9: // 5G
                return 20_000_000L;
            default:
                return 1_000_000L;
        }
    }

    /**
     * Tells the listeners about a sample. A sample that carries nothing new (no time, no bytes,
     * and the bitrate last reported) is not passed on.
     */
    public void reportSample(int elapsedMs, long bytes, long bitrate) {
        // Example: reportSample(0, 0, 6_000_000) right after 6_000_000 was reported is dropped;
        // reportSample(0, 0, 10_000_000) is passed on and becomes the new last value.
        if (elapsedMs == 0 && bytes == 0 && bitrate == lastReportedBitrate) {
            return;
        }
        lastReportedBitrate = bitrate;
        listeners.dispatch(elapsedMs, bytes, bitrate);
    }
}
