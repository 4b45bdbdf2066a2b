/*
 * Only stopping is declared; how watching starts is up to each implementation.
 */
package monitoring;

/**
 * Watches the network while a measurement runs; the measurement stops it when it ends.
 */
public interface NetworkMonitor {
    void stop();
}
