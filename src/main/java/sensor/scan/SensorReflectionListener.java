package sensor.scan;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.raltatia.sdk.common.reflection.RecursiveReflector;
import com.raltatia.sdk.common.reflection.b_2;
import com.raltatia.sdk.common.reflection.d_2;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a reflected snapshot of each sensor event into eventJson. The key is always the same, so
 * each event replaces the previous one.
 */
public class SensorReflectionListener implements SensorEventListener {

    public final d_2 reflectionRoot;
    public final JSONObject eventJson;
    public final SensorScanConfig config;
    public final b_2 reflectionFilter;

    public SensorReflectionListener(
            d_2 reflectionRoot,
            JSONObject eventJson,
            SensorScanConfig config,
            b_2 reflectionFilter
    ) {
        this.reflectionRoot = reflectionRoot;
        this.eventJson = eventJson;
        this.config = config;
        this.reflectionFilter = reflectionFilter;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        // Fails with NullPointerException before any reflection if reflectionRoot is null.
        Objects.requireNonNull(reflectionRoot);
        try {
            // Reflection starts at depth 0, with the config's recursion, element and string limits
            // applied.
            RecursiveReflector reflector = new RecursiveReflector(sensorEvent, 0, config, reflectionFilter);
            eventJson.put(SensorEvent.class.getSimpleName(), reflector.c());
        } catch (JSONException exception) {
            // the event is left out if it cannot be stored
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // nothing
    }
}
