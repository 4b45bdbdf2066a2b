/*
 * Builds speed-test and coverage settings from Firebase Remote Config values. Speed-test settings
 * come from one JSON string parameter. Fixed defaults are used when that string is blank or cannot
 * be parsed. Coverage settings are read from separate numeric and boolean parameters, with no JSON
 * involved.
 */
package app.remoteconfig

import app.config.CoverageConfig
import app.config.SpeedTestConfig
import app.mapper.FirebaseConfigMapper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONException
import org.json.JSONObject

class FirebaseConfigSource(
        @JvmField val firebaseRemoteConfig: FirebaseRemoteConfig,
        @JvmField val firebaseConfigMapper: FirebaseConfigMapper): RemoteConfigSource {
    override fun getSpeedTestConfig(): SpeedTestConfig {
        "mapToCoverageConfig ${firebaseRemoteConfig.all}"
        // The whole speed-test config comes from this one JSON string. Its four keys are read in
        // SpeedTestConfig's positional order.
        val json = firebaseRemoteConfig.getString("rocket_speed_config")
        // A blank value, whether empty or only whitespace, yields the defaults: disabled, 300000
        // and 150000 for the two minimums, and 30 for the latency maximum.
        return if(json.isBlank()) {
            SpeedTestConfig(
                    false,
                    300000L,
                    150000L,
                    30L)
        } else {
            // A missing key or a wrongly typed value makes the JSONObject getters throw
            // JSONException. So one bad field discards the whole object rather than giving a
            // partial config.
            try {
                val jsonMap = JSONObject(json)
                SpeedTestConfig(
                        jsonMap.getBoolean("enabled"),
                        jsonMap.getLong("minimum_download_kb"),
                        jsonMap.getLong("minimum_upload_kb"),
                        jsonMap.getLong("maximum_latency_ms")
                )
            } catch (ex: JSONException) {
                // These default values must be kept identical to the blank-string branch above, or
                // the two fallbacks would diverge.
                SpeedTestConfig(
                        false,
                        300000L,
                        150000L,
                        30L)
            }
        }
    }

    fun getCoverageConfig(): CoverageConfig {
        "mapToCoverageConfig ${firebaseRemoteConfig.all}"
        // Each Long is narrowed with toInt, so an out-of-range value wraps. A key with no value
        // gets Firebase's static default of 0 or false.
        return CoverageConfig(
                firebaseRemoteConfig.getLong("coverage_tab_coverage_default_zoom").toInt(),
                firebaseRemoteConfig.getLong("coverage_tab_coverage_min_zoom").toInt(),
                firebaseRemoteConfig.getLong("coverage_tab_coverage_max_zoom").toInt(),
                firebaseRemoteConfig.getBoolean("coverage_tab_5g_enabled"),
                firebaseRemoteConfig.getLong("coverage_tab_network_rank_min_zoom").toInt(),
                firebaseRemoteConfig.getLong("coverage_tab_network_rank_max_zoom").toInt()
        )
    }
}
