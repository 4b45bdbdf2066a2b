/*
 * A single hook, onStop, run as a throughput test ends.
 */
package app.metrics;

/**
 * Told when a throughput test stops, before its report is built.
 */
public interface ThroughputCallback {
    void onStop();
}
