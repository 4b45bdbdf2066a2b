/*
 * A callback told when a scan starts and given each Measurement that is produced.
 */
package app.listener;

import app.measurement.Measurement;

public interface ScanListener {
    void onMeasurement(Measurement measurement);

    void onStart();

}
