/*
 * Reflects an Object array holding an Integer and a null into JSON. listValues must keep both
 * entries at their indices: the first under an Integer key and the second under a NULL key. A
 * SensorScanConfig built from an empty JSON object is passed to both the reflector and its
 * ReflectionSafeguard.
 */
package com.raltatia.sdk.common.reflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sensor.scan.SensorScanConfig;

@RunWith(RobolectricTestRunner.class)
public class RecursiveReflectorTest {

    @Test
    public void anObjectArrayIsReflectedAsAListWhoseNullItemsStayInPlace() {
        SensorScanConfig config = new SensorScanConfig(new JSONObject());
        JSONObject reflected = new RecursiveReflector(new Object[]{7, null}, 0, config, new ReflectionSafeguard(config)).reflect();

        JSONArray values = reflected.optJSONArray("listValues");
        assertEquals(2, values.length());
        assertTrue(values.optJSONObject(0).has("Integer"));
        assertTrue(values.optJSONObject(1).has("NULL"));
    }
}
