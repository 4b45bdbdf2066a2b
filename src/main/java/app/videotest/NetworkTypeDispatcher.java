/*
 * Relays network-type changes to one of two bandwidth monitors, picked by the constructor used.
 * Under the monitor's lock it records an accepted new type. For types other than 0, 1 and 8 it
 * also replaces the estimate with bitrateFor(type) and reports a sample spanning the time and
 * bytes since the last one. It then zeroes the byte counters and empties the sample window. Both
 * branches repeat the same steps on their own monitor class.
 */
package app.videotest;

import stats.SampleWindow;

public final class NetworkTypeDispatcher implements NetworkTypeMonitor.NetworkTypeListener {

    // 0 targets a BandwidthMonitor, 1 a SecondaryBandwidthMonitor
    public final int type;
    /**
     * Cast back in onNetworkTypeChanged according to type; each constructor sets both fields
     * together, so the cast always matches the object stored.
     */
    public final Object target;

    public NetworkTypeDispatcher(BandwidthMonitor bandwidthMonitor) {
        this.type = 0;
        this.target = bandwidthMonitor;
    }

    public NetworkTypeDispatcher(SecondaryBandwidthMonitor secondarybandwidthMonitor) {
        this.type = 1;
        this.target = secondarybandwidthMonitor;
    }

    @Override
    public final void onNetworkTypeChanged(int netType) {

        switch (type) {
            case 0:
                {
                    BandwidthMonitor bandwidth = (BandwidthMonitor) target;
                    synchronized (bandwidth) {

                        // A change is accepted when no type is set yet (0) or changes are allowed,
                        // and only if the type differs: current 0 and new 3 proceeds, current 3
                        // and new 3 is skipped.
                        if ((bandwidth.networkType == 0 || bandwidth.typeChangeAllowed)
                                && bandwidth.networkType != netType) {

                            bandwidth.networkType = netType;
                            // Types 0, 1 and 8 are stored but leave the estimate, counters and
                            // window as they were.
                            if (netType != 1 && netType != 0 && netType != 8) {
                                bandwidth.estimate = bandwidth.bitrateFor(netType);
                                long now = bandwidth.clock.elapsedRealtime();
                                // Elapsed is 0 before any sample has been counted, else now minus
                                // lastSampleTimeMs cast to int; e.g. last 5000 and now 7500
                                // reports 2500 ms together with the pending bytes.
                                bandwidth.reportSample(
                                        (int) ((bandwidth.sampleCount > 0)
                                                ? (now - bandwidth.lastSampleTimeMs)
                                                : 0L),
                                        bandwidth.bytesSinceSample,
                                        bandwidth.estimate);
                                // The resets follow reportSample so the reported sample keeps the
                                // old byte count; the next sample is timed from now.
                                bandwidth.lastSampleTimeMs = now;
                                bandwidth.bytesSinceSample = 0L;
                                bandwidth.sampleBytes = 0L;
                                bandwidth.sampleElapsedMs = 0L;

                                // Emptied with head -1 and sum and count 0 so no earlier sample
                                // stays in the window.
                                SampleWindow window = bandwidth.window;
                                window.samples.clear();
                                window.head = -1;
                                window.sum = 0;
                                window.count = 0;
                            }
                        }
                    }
                    return;
                }

            default:
                {
                    // Reached for any type other than 0, so the target is cast as a
                    // SecondaryBandwidthMonitor.
                    SecondaryBandwidthMonitor secondary = (SecondaryBandwidthMonitor) target;
                    synchronized (secondary) {
                        if ((secondary.networkType == 0 || secondary.typeChangeAllowed)
                                && secondary.networkType != netType) {
                            secondary.networkType = netType;
                            if (netType != 1 && netType != 0 && netType != 8) {
                                secondary.estimate = secondary.bitrateFor(netType);
                                long now = secondary.clock.elapsedRealtime();
                                secondary.reportSample(
                                        (int) ((secondary.sampleCount > 0)
                                                ? (now - secondary.lastSampleTimeMs)
                                                : 0L),
                                        secondary.bytesSinceSample,
                                        secondary.estimate);
                                secondary.lastSampleTimeMs = now;
                                secondary.bytesSinceSample = 0L;
                                secondary.sampleBytes = 0L;
                                secondary.sampleElapsedMs = 0L;
                                SampleWindow window = secondary.window;
                                window.samples.clear();
                                window.head = -1;
                                window.sum = 0;
                                window.count = 0;
                            }
                        }
                    }
                }
                return;
        }
    }
}
