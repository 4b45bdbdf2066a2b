/*
 * Converts configuration models to and from org.json objects, and turns a stored speed-test config
 * into the runtime speed-test config object. Every parser takes a JSON value plus either a
 * fallback model or a default constructor. Failures go to the crash reporter instead of being
 * thrown, so callers get a value back in every case. The field-by-field readers fill missing keys
 * from the fallback, while the list methods use the kind field to choose between servers and video
 * items. The speed-test path builds one target object and fills it through three copy helpers and
 * a final enum lookup.
 */
package app.config

import android.telephony.TelephonyManager
import androidx.appcompat.R
import app.common.JsonErrors
import app.config.model.AdaptiveConfig
import app.config.model.CrossTaskDelayConfig
import app.config.model.InnerTubeConfig
import app.config.model.Server
import app.config.model.SpeedTestConfig
import app.config.model.VideoConfigItem
import app.connectivity.TestConfigSelector
import app.speedtest.SpeedTestServer
import app.speedtest.TestType
import app.crashreport.CrashReporter
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * crashReporter receives every caught mapping error. kind is fixed per instance and selects the
 * element type in both toJsonArray and jsonToList, so one instance handles a single list shape in
 * both directions.
 */
class ConfigMapper(
    val crashReporter: CrashReporter,
    val kind: Int
) {

    /**
     * Writes every AdaptiveConfig field under its snake_case key. Because put returns the same
     * object, a successful run yields that filled object. If any put throws JSONException, the
     * partial object is dropped and whatever JsonErrors.toJsonObject returns is used instead.
     */
    fun adaptiveConfigToJson(input: AdaptiveConfig): JSONObject {
        return JSONObject().run {
            try {
                put(
                    "min_duration_for_quality_increase_ms",
                    input.minDurationForQualityIncreaseMs
                )
                put(
                    "max_duration_for_quality_decrease_ms",
                    input.maxDurationForQualityDecreaseMs
                )
                put(
                    "min_duration_to_retain_after_discard_ms",
                    input.minDurationToRetainAfterDiscardMs
                )
                put("bandwidth_fraction", input.bandwidthFraction)
                put("initial_bitrate_estimate", input.initialBitrateEstimate)
                put("sliding_window_max_weight", input.slidingWindowMaxWeight)
                put("bandwidth_override", input.bandwidthOverride)
                put(
                    "initial_bitrate_estimate_wifi",
                    input.initialBitrateEstimateWifi
                )
                put(
                    "initial_bitrate_estimate_2g",
                    input.initialBitrateEstimate2g
                )
                put(
                    "initial_bitrate_estimate_3g",
                    input.initialBitrateEstimate3g
                )
                put(
                    "initial_bitrate_estimate_lte",
                    input.initialBitrateEstimateLte
                )
                put(
                    "initial_bitrate_estimate_5g",
                    input.initialBitrateEstimate5g
                )
                put(
                    "initial_bitrate_estimate_5g_sa",
                    input.initialBitrateEstimate5gSa
                )
                put(
                    "initial_bitrate_estimate_5g_nsa",
                    input.initialBitrateEstimate5gNsa
                )
                put(
                    "initial_bitrate_estimate_5g_mmwave",
                    input.initialBitrateEstimate5gMmwave
                )
                put("live_target_offset_ms", input.liveTargetOffsetMs)
                put("live_min_offset_ms", input.liveMinOffsetMs)
                put("live_max_offset_ms", input.liveMaxOffsetMs)
            } catch (e: JSONException) {
                JsonErrors.toJsonObject(crashReporter, e)
            }
        }
    }

    /**
     * The object is built inside the try, so any exception, not only JSONException, is reported
     * and gives an empty JSONObject, never a half-filled one.
     */
    fun delayedTriggersToJson(input: CrossTaskDelayConfig): JSONObject {
        return try {
            JSONObject().apply {
                put("delay_in_ms", input.delayInMillis)
                put("triggers", R.id.n(input.triggers))
            }
        } catch (e: Exception) {
            crashReporter.report(e)
            JSONObject()
        }
    }

    /**
     * Follows the same pattern as adaptiveConfigToJson: a filled object on success, or the
     * JsonErrors result if a put fails.
     */
    fun innerTubeConfigToJson(input: InnerTubeConfig): JSONObject {
        return JSONObject().run {
            try {
                put("url", input.url)
                put("key", input.key)
                put("client_name", input.clientName)
                put("client_version", input.clientVersion)
            } catch (e: JSONException) {
                JsonErrors.toJsonObject(crashReporter, e)
            }
        }
    }

    /**
     * Reads each AdaptiveConfig field separately and uses the fallback's value for that field when
     * a lookup yields null. For example, input holding only bandwidth_fraction returns the
     * fallback's values with just that one field replaced. A null input returns the fallback
     * itself.
     */
    fun jsonToAdaptiveConfig(json: JSONObject?, fallbackConfig: AdaptiveConfig): AdaptiveConfig {
        if (json == null) {
            return fallbackConfig
        }

        // Starts as the fallback, so when any lookup throws JSONException, all fields parsed so
        // far are discarded and the fallback is returned unchanged.
        var result = fallbackConfig

        try {
            val minDurationForQualityIncreaseMs =
                R.id.g(json, "min_duration_for_quality_increase_ms")
                    ?: fallbackConfig.minDurationForQualityIncreaseMs

            val maxDurationForQualityDecreaseMs =
                R.id.g(json, "max_duration_for_quality_decrease_ms")
                    ?: fallbackConfig.maxDurationForQualityDecreaseMs

            val minDurationToRetainAfterDiscardMs =
                R.id.g(json, "min_duration_to_retain_after_discard_ms")
                    ?: fallbackConfig.minDurationToRetainAfterDiscardMs

            val bandwidthFraction = R.id.f(json, "bandwidth_fraction")
                ?: fallbackConfig.bandwidthFraction

            val initialBitrateEstimate = R.id.h(json, "initial_bitrate_estimate")
                ?: fallbackConfig.initialBitrateEstimate

            val slidingWindowMaxWeight = R.id.g(json, "sliding_window_max_weight")
                ?: fallbackConfig.slidingWindowMaxWeight

            val bandwidthOverride = R.id.g(json, "bandwidth_override")
                ?: fallbackConfig.bandwidthOverride

            val initialBitrateEstimateWifi = R.id.h(json, "initial_bitrate_estimate_wifi")
                ?: fallbackConfig.initialBitrateEstimateWifi

            val initialBitrateEstimate2g = R.id.h(json, "initial_bitrate_estimate_2g")
                ?: fallbackConfig.initialBitrateEstimate2g

            val initialBitrateEstimate3g = R.id.h(json, "initial_bitrate_estimate_3g")
                ?: fallbackConfig.initialBitrateEstimate3g

            val initialBitrateEstimateLte = R.id.h(json, "initial_bitrate_estimate_lte")
                ?: fallbackConfig.initialBitrateEstimateLte

            val initialBitrateEstimate5g = R.id.h(json, "initial_bitrate_estimate_5g")
                ?: fallbackConfig.initialBitrateEstimate5g

            val initialBitrateEstimate5gSa = R.id.h(json, "initial_bitrate_estimate_5g_sa")
                ?: fallbackConfig.initialBitrateEstimate5gSa

            val initialBitrateEstimate5gNsa = R.id.h(json, "initial_bitrate_estimate_5g_nsa")
                ?: fallbackConfig.initialBitrateEstimate5gNsa

            val initialBitrateEstimate5gMmwave = R.id.h(json, "initial_bitrate_estimate_5g_mmwave")
                ?: fallbackConfig.initialBitrateEstimate5gMmwave

            val liveTargetOffsetMs = R.id.h(json, "live_target_offset_ms")
                ?: fallbackConfig.liveTargetOffsetMs

            val liveMinOffsetMs = R.id.h(json, "live_min_offset_ms")
                ?: fallbackConfig.liveMinOffsetMs

            val liveMaxOffsetMs = R.id.h(json, "live_max_offset_ms")
                ?: fallbackConfig.liveMaxOffsetMs

            // The arguments are positional, so their order must match the AdaptiveConfig
            // constructor. Swapping two values of the same type would still compile and silently
            // misassign them.
            result = AdaptiveConfig(
                minDurationForQualityIncreaseMs,
                maxDurationForQualityDecreaseMs,
                minDurationToRetainAfterDiscardMs,
                bandwidthFraction,
                initialBitrateEstimate,
                slidingWindowMaxWeight,
                bandwidthOverride,
                initialBitrateEstimateWifi,
                initialBitrateEstimate2g,
                initialBitrateEstimate3g,
                initialBitrateEstimateLte,
                initialBitrateEstimate5g,
                initialBitrateEstimate5gSa,
                initialBitrateEstimate5gNsa,
                initialBitrateEstimate5gMmwave,
                liveTargetOffsetMs,
                liveMinOffsetMs,
                liveMaxOffsetMs
            )
        } catch (e: JSONException) {
            crashReporter.report("Can't mapTo() to AdaptiveConfig for input: $json", e)
        }

        return result
    }

    /**
     * delay_in_ms is required: getLong throws when it is missing or not numeric. That exception,
     * like any other here, is reported and replaced by a default CrossTaskDelayConfig. A missing
     * triggers key is not an error.
     */
    fun jsonToDelayedTriggers(input: JSONObject): CrossTaskDelayConfig {
        return try {
            CrossTaskDelayConfig(
                delayInMillis = input.getLong("delay_in_ms"),
                triggers = input.optJSONArray("triggers").let {
                    if (it != null) R.id.o(it) else emptyList()
                }
            )
        } catch (e: Exception) {
            crashReporter.report(e)
            CrossTaskDelayConfig()
        }
    }

    /**
     * Works like jsonToAdaptiveConfig. A null input returns the fallback, each missing string
     * keeps the fallback's value, and a JSONException leaves the whole fallback in place.
     */
    fun jsonToInnerTubeConfig(
        json: JSONObject?,
        fallbackConfig: InnerTubeConfig
    ): InnerTubeConfig {
        if (json == null) {
            return fallbackConfig
        }

        var result = fallbackConfig

        try {
            result = InnerTubeConfig(
                url = R.id.i(json, "url") ?: fallbackConfig.url,
                key = R.id.i(json, "key") ?: fallbackConfig.key,
                clientName = R.id.i(json, "client_name") ?: fallbackConfig.clientName,
                clientVersion = R.id.i(json, "client_version") ?: fallbackConfig.clientVersion
            )
        } catch (e: JSONException) {
            crashReporter.report("Can't mapTo() to InnerTubeConfig for input: $json", e)
        }

        return result
    }

    /**
     * Each element is cast to the type that kind selects. A JSONException on any element is
     * reported and replaced by a fresh empty array, so callers see all elements or none.
     */
    fun toJsonArray(list: List<Any>): JSONArray {
        var result = JSONArray()

        try {
            list.forEach {
                // Kind 10 maps servers, every other kind maps video items
                val json = when (kind) {
                    10 -> serverToJson(it as Server)
                    else -> videoToJson(it as VideoConfigItem)
                }

                result.put(json)
            }
        } catch (e: JSONException) {
            crashReporter.report(e)
            result = JSONArray()
        }

        return result
    }

    /**
     * Fills the runtime config through the three copy helpers, then sets the chunking fields and
     * the test type. Any exception, including an unknown test type, is reported and returns a
     * default runtime config, so no partially copied object escapes.
     */
    fun toSpeedTestConfig(input: SpeedTestConfig): app.speedtest.SpeedTestConfig {
        return try {
            app.speedtest.SpeedTestConfig().apply {
                copyBaseFields(input, this)
                copyRequestFields(input, this)
                copySettingsFields(input, this)
                cloudfrontChunkingMethod = input.cloudfrontChunkingMethod
                cloudfrontChunkSize = input.cloudfrontChunkSize
                cloudflareChunkingMethod = input.cloudflareChunkingMethod
                cloudflareChunkSize = input.cloudflareChunkSize
                // The stored name is upper-cased with Locale.US so the enum lookup does not depend
                // on the device locale. Under a Turkish locale, for instance, "i" would upper-case
                // to a dotted capital that matches no constant. valueOf throws
                // IllegalArgumentException for a name with no matching constant.
                testType = TestType.valueOf(
                    input.testConfig.testType
                        .uppercase(Locale.US)
                )
            }
        } catch (e: Exception) {
            crashReporter.report(
                "SpeedTestConfigMapper: Cannot mapTo speedTestConfig object",
                e
            )
            app.speedtest.SpeedTestConfig()
        }
    }

    /**
     * Copies thread, timeout, duration and threshold values plus the upload server list. This
     * helper and the two below each write separate fields, so their call order does not change the
     * result.
     */
    fun copyBaseFields(
        source: SpeedTestConfig,
        target: app.speedtest.SpeedTestConfig
    ) {
        target.downloadThreads = source.downloadThreads
        target.uploadServers = toSpeedTestServers(source.testConfig.uploadServers)
        target.downloadTimeout = source.downloadTimeout
        target.downloadDurationBg = source.downloadDurationBg
        target.downloadDurationFg = source.downloadDurationFg
        target.downloadDurationFgWifi = source.downloadDurationFgWifi
        target.downloadThresholdInKilobytes = source.downloadThresholdInKilobytes
    }

    /**
     * Copies the upload-side values and the ping server list. All three server lists go through
     * toSpeedTestServers, so a null source list stays null on the target.
     */
    fun copyRequestFields(
        source: SpeedTestConfig,
        target: app.speedtest.SpeedTestConfig
    ) {
        target.uploadThreads = source.uploadThreads
        target.pingServers = toSpeedTestServers(source.testConfig.pingServers)
        target.uploadDurationBg = source.uploadDurationBg
        target.uploadDurationFg = source.uploadDurationFg
        target.uploadDurationFgWifi = source.uploadDurationFgWifi
        target.uploadTimeout = source.uploadTimeout
        target.uploadThresholdInKilobytes = source.uploadThresholdInKilobytes
    }

    /**
     * Copies the download server list and the ping settings, then derives one per-network test
     * config for each listed network type from the same source testConfig.
     */
    fun copySettingsFields(
        source: SpeedTestConfig,
        target: app.speedtest.SpeedTestConfig
    ) {
        target.downloadServers = toSpeedTestServers(source.testConfig.downloadServers)
        target.pingWaitTime = source.pingWaitTime
        target.numPings = source.numPings
        target.pingMaxDuration = source.pingMaxDuration
        target.pingTimeout = source.pingTimeout
        val testConfig = source.testConfig
        // Network types UNKNOWN, GPRS, EDGE, UMTS, HSDPA and LTE each fill their own field. Adding a
        // slot needs both a field and a select call.
        target.configUnknown = TestConfigSelector.select(TelephonyManager.NETWORK_TYPE_UNKNOWN, testConfig)
        target.configGprs = TestConfigSelector.select(TelephonyManager.NETWORK_TYPE_GPRS, testConfig)
        target.configEdge = TestConfigSelector.select(TelephonyManager.NETWORK_TYPE_EDGE, testConfig)
        target.configUmts = TestConfigSelector.select(TelephonyManager.NETWORK_TYPE_UMTS, testConfig)
        target.configHsdpa = TestConfigSelector.select(TelephonyManager.NETWORK_TYPE_HSDPA, testConfig)
        target.configLte = TestConfigSelector.select(TelephonyManager.NETWORK_TYPE_LTE, testConfig)
    }

    /**
     * A null list stays null rather than becoming empty. Each Server keeps its name and domain,
     * and its id is not carried into SpeedTestServer.
     */
    fun toSpeedTestServers(list: List<Server>?): List<SpeedTestServer>? {
        return list?.map { app.speedtest.SpeedTestServer(it.name, it.domain) }
    }

    /**
     * Builds the list in order. Any element that is not an object, or that lacks a required key,
     * throws JSONException. That discards everything parsed so far and returns an empty list.
     */
    fun jsonToList(array: JSONArray): List<Any> {
        val result = ArrayList<Any>()

        try {
            // The range 0..length-1 covers every index. For an empty array it becomes 0..-1, which
            // runs no iterations and yields an empty list. For three elements it visits 0, 1 and
            // 2.
            for (i in 0..array.length().minus(1)) {
                val json = array.getJSONObject(i)

                // Kind 10 maps servers, every other kind maps video items
                val payload: Any = when (kind) {
                    10 -> jsonToServer(json)
                    else -> jsonToVideo(json)
                }

                result.add(payload)
            }
        } catch (e: JSONException) {
            crashReporter.report(e)
            return emptyList()
        }

        return result
    }

    /**
     * endpoint and name are required, and getString throws JSONException when either is absent. id
     * defaults to 0. The endpoint value becomes the Server's domain, mirroring serverToJson.
     */
    fun jsonToServer(json: JSONObject): Server {
        val domain = json.getString("endpoint")
        val name = json.getString("name")
        val id = json.optInt("id", 0)
        return Server(domain, name, id)
    }

    /**
     * Only probability is optional, defaulting to 0. quality, resource and routine must be
     * present, or getString throws an exception that jsonToList catches.
     */
    fun jsonToVideo(json: JSONObject): VideoConfigItem {
        val probability = json.optInt("probability", 0)
        val quality = json.getString("quality")
        val resource = json.getString("resource")
        val routine = json.getString("routine")
        return VideoConfigItem(probability, quality, resource, routine)
    }

    /**
     * Inverse of jsonToServer. Writing domain under endpoint lets jsonToServer read the output
     * back into an equal set of fields.
     */
    fun serverToJson(input: Server): JSONObject {
        return JSONObject().apply {
            put("endpoint", input.domain)
            put("name", input.name)
            put("id", input.id)
        }
    }

    /**
     * Inverse of jsonToVideo, using the same four keys, so the output round-trips through
     * jsonToList when kind is not 10.
     */
    fun videoToJson(input: VideoConfigItem): JSONObject {
        return JSONObject().apply {
            put("probability", input.probability)
            put("quality", input.quality)
            put("resource", input.resource)
            put("routine", input.routine)
        }
    }
}
