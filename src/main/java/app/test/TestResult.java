/*
 * Adds two running byte counters to a measurement; both are 0 until set.
 */
package app.test;

import app.measurement.SpeedTestMeasurement;

/**
 * A speed test's figures as handed to the screen. The progress fields count the bytes moved so far
 * in the download and upload stages.
 */
public class TestResult extends SpeedTestMeasurement {
    public long downloadProgress;
    public long uploadProgress;
}
