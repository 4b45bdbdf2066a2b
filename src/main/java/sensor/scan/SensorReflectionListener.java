/*
 * Sensor listener that turns each sensor event into JSON by recursive reflection, guided by the
 * scan config and the safeguard filter. The result is stored in a shared JSON object under the
 * SensorEvent class's simple name. put replaces any earlier value for that key, so the object
 * holds only the latest event.
 */
package sensor.scan;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.raltatia.sdk.common.reflection.RecursiveReflector;
import com.raltatia.sdk.common.reflection.ReflectionSafeguard;
import com.raltatia.sdk.common.reflection.ReflectionReporter;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorReflectionListener implements SensorEventListener {

    public final ReflectionReporter reflectionRoot;
    public final JSONObject eventJson;
    public final SensorScanConfig config;
    public final ReflectionSafeguard reflectionFilter;

    public SensorReflectionListener(
            ReflectionReporter reflectionRoot,
            JSONObject eventJson,
            SensorScanConfig config,
            ReflectionSafeguard reflectionFilter
    ) {
        this.reflectionRoot = reflectionRoot;
        this.eventJson = eventJson;
        this.config = config;
        this.reflectionFilter = reflectionFilter;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        Objects.requireNonNull(reflectionRoot);
        try {
            // A new reflector is built for each event, starting at level 0 with the same config
            // and filter each time.
            RecursiveReflector reflector = new RecursiveReflector(sensorEvent, 0, config, reflectionFilter);
            eventJson.put(SensorEvent.class.getSimpleName(), reflector.reflect());
        } catch (JSONException exception) {
            // the event is left out if it cannot be stored
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // nothing
    }
}
