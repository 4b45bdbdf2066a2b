/*
 * Holds what a traffic sampler needs: the stats detector, the measured source, a thread slot and a
 * sampling interval.
 */
package app.talravan;

import com.raltatia.sdk.common.network.TrafficStatsDetector;

public class TrafficMonitor {
    public Thread thread;

    public long intervalSeconds;
    public TrafficStatsDetector detector;

    public Measurable source;

    public TrafficMonitor(TrafficStatsDetector trafficStatsDetector, Measurable measurable) {
        this.detector = trafficStatsDetector;
        this.source = measurable;
        // Default interval; TrafficSamplerTask multiplies it by 1000 each cycle, giving 30000.
        this.intervalSeconds = 30L;
    }
}
