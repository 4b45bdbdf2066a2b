/*
 * Builds a BandwidthMonitor from the clock and flag, then registers a NetworkTypeDispatcher for
 * itself with the given NetworkTypeMonitor so it hears type changes.
 */
package app.videotest;

import com.google.android.exoplayer2.util.Clock;

/**
 * A second, independent bandwidth monitor with the same behaviour as {@link BandwidthMonitor}, for
 * a player that keeps its own estimate.
 */
public class SecondaryBandwidthMonitor extends BandwidthMonitor {

    public SecondaryBandwidthMonitor(NetworkTypeMonitor monitor, Clock clock, boolean typeChangeAllowed) {
        super(clock, typeChangeAllowed);
        monitor.register(new NetworkTypeDispatcher(this));
    }
}
