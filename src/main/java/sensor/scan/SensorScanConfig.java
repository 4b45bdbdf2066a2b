/*
 * Settings for a reflection-based scan, read from a JSON object with three sections: scope,
 * privacy safeguards and size safeguards. Each field starts with a default, and each section is
 * read in its own try block, so a missing or malformed section leaves the other sections intact.
 * Assignments happen one at a time, so a failure partway through a section keeps the values
 * already read from it and the defaults for the rest.
 */
package sensor.scan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorScanConfig {

    // scope section

    public boolean collectOnlyPublicMethodsAndFields = false;
    public boolean collectStaticMethodsAndFields = false;
    public boolean collectOnlyZeroArgumentMethods = true;
    public boolean runSensorScan = false;
    public boolean runNetworkCapabilities = true;
    public JSONArray services = new JSONArray();
    public JSONArray objects = new JSONArray();

    // privacy safeguards section

    public JSONArray methodPatternWhitelist = new JSONArray();
    public JSONArray methodPatternBlacklist = new JSONArray();
    public JSONArray fieldPatternBlacklist = new JSONArray();

    // size safeguards section

    public int maxRecursionLevel = 6;
    public int maxNumberOfElements = 10000;
    public int maxStringLength = 100000;

    public SensorScanConfig(JSONObject configJson) {

        // scope section

        try {

            // Only JSONException is caught, so a null configJson throws a NullPointerException out
            // of the constructor.
            JSONObject scopeSection = configJson.getJSONObject("scope");
            collectOnlyPublicMethodsAndFields =
                    scopeSection.getBoolean("collect_only_public_methods_and_fields");
            collectStaticMethodsAndFields =
                    scopeSection.getBoolean("collect_static_methods_and_fields");
            collectOnlyZeroArgumentMethods =
                    scopeSection.getBoolean("collect_only_zero_argument_methods");
            // If run_sensor_scan is absent, getBoolean throws here. The three flags above keep the
            // values read, while this flag, run_network_capabilities, services and objects keep
            // their defaults.
            runSensorScan =
                    scopeSection.getBoolean("run_sensor_scan");
            runNetworkCapabilities =
                    scopeSection.getBoolean("run_network_capabilities");
            services = scopeSection.getJSONArray("services");
            objects = scopeSection.getJSONArray("objects");
        }
        catch (JSONException exception) {
            // apply defaults (set earlier)
        }

        // privacy safeguards section

        try {

            JSONObject privSafeguardsSection = configJson.getJSONObject("privacy_safeguards");
            methodPatternWhitelist = privSafeguardsSection.getJSONArray("method_pattern_whitelist");
            methodPatternBlacklist = privSafeguardsSection.getJSONArray("method_pattern_blacklist");
            fieldPatternBlacklist = privSafeguardsSection.getJSONArray("field_pattern_blacklist");
        }
        catch (JSONException exception) {
            // apply defaults (set earlier)
        }

        // size safeguards section

        try {

            JSONObject sizeSafeguardsSection = configJson.getJSONObject("size_safeguards");
            // org.json's getInt also coerces numeric strings and decimals, so a stored 6.7 becomes
            // 6.
            maxRecursionLevel = sizeSafeguardsSection.getInt("max_recursion_level");
            maxNumberOfElements = sizeSafeguardsSection.getInt("max_number_of_elements");
            maxStringLength = sizeSafeguardsSection.getInt("max_string_length");
        }
        catch (JSONException exception) {
            // apply defaults (set earlier)
        }
    }
}
