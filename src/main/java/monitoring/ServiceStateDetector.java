/*
 * Declares only stop; each implementation decides how its watching begins.
 */
package monitoring;

/**
 * Watches the phone's service state while a measurement runs; the measurement stops it when it
 * ends.
 */
public interface ServiceStateDetector {
    void stop();
}
