/*
 * Converts device-info results and UDPP test results to and from JSON, with the integer format
 * passed in choosing which one an instance handles. Format 0 means device info, and every other
 * value means UDPP. Both directions build on TaskResultMapper. Encode starts from the base object
 * holding the shared task fields and adds its own keys. Decode reads those shared fields with
 * parseTaskResult before the type-specific ones.
 */
package app.result.json

import app.job.JobResult
import app.result.model.DeviceInfo
import app.result.model.UdppTestReport
import org.json.JSONObject

internal class DeviceAndUdppResultMapper(private val format: Int) : TaskResultMapper<JobResult>() {
    companion object {
        private const val FORMAT_DEVICE_INFO = 0
        private const val FORMAT_UDPP = 1
    }

    // The format picks which of the two result types this instance maps.
    override fun encode(input: JobResult): JSONObject = when (format) {
        // Passing a result of the other kind throws ClassCastException; for example, an instance
        // with format 1 given a DeviceInfo fails here.
        FORMAT_DEVICE_INFO -> toDeviceInfoJson(input as DeviceInfo)
        else -> toUdppResultJson(input as UdppTestReport)
    }
    override fun decode(input: JSONObject): JobResult = when (format) {
        FORMAT_DEVICE_INFO -> parseDeviceInfo(input)
        else -> parseUdppResult(input)
    }

    internal fun parseDeviceInfo(input: JSONObject): DeviceInfo {
        // Keys read with get methods are required and throw JSONException when absent. The later
        // keys, read with opt methods, default to 0, false or an empty string, so objects lacking
        // them still parse.
        val taskResult = parseTaskResult(input)
        return DeviceInfo(
            taskResult.id,
            taskResult.taskId,
            taskResult.taskName,
            taskResult.jobType,
            taskResult.dataEndpoint,
            taskResult.timeOfResult,
            input.getLong("APP_VRS_CODE"),
            input.getString("DC_VRS_CODE"),
            input.getInt("DB_VRS_CODE"),
            input.getString("ANDROID_VRS"),
            input.getInt("ANDROID_SDK"),
            input.getLong("CLIENT_VRS_CODE"),
            input.getString("COHORT_ID"),
            input.getInt("REPORT_CONFIG_REVISION"),
            input.getInt("REPORT_CONFIG_ID"),
            input.getString("CONFIG_HASH"),
            input.getBoolean("NETWORK_ROAMING"),
            input.optInt("HAS_READ_PHONE_STATE"),
            input.optInt("HAS_FINE_LOCATION"),
            input.optInt("HAS_COARSE_LOCATION"),
            input.optInt("HAS_ACCESS_BACKGROUND_LOCATION"),
            input.optString("EXOPLAYER_VERSION"),
            input.optBoolean("EXOPLAYER_DASH_AVAILABLE"),
            input.optBoolean("EXOPLAYER_HLS_AVAILABLE"),
            input.optString("KOTLIN_VERSION"),
            input.optInt("ANDROID_MIN_SDK"),
            input.optInt("APP_STANDBY_BUCKET"),
        )
    }

    internal fun parseUdppResult(input: JSONObject): UdppTestReport {
        // Both UDPP keys are required, so an object missing either the name or the events makes
        // getString throw JSONException.
        val taskResult = parseTaskResult(input)
        return UdppTestReport(
            taskResult.id,
            taskResult.taskId,
            taskResult.taskName,
            taskResult.jobType,
            taskResult.dataEndpoint,
            taskResult.timeOfResult,
            input.getString("udpp_test_name"),
            input.getString("udpp_events"),
        )
    }
    internal fun toDeviceInfoJson(input: DeviceInfo): JSONObject {
        // The keys match those that parseDeviceInfo reads. The order of the put calls differs from
        // that method's argument order, but this has no effect because JSON object keys are
        // unordered.
        val json = super.encode(input)
        json.put("COHORT_ID", input.cohortId)
        json.put("APP_VRS_CODE", input.appVrsCode)
        json.put("DC_VRS_CODE", input.dcVrsCode)
        json.put("DB_VRS_CODE", input.dbVrsCode)
        json.put("ANDROID_VRS", input.androidVrsCode)
        json.put("ANDROID_SDK", input.androidSdk)
        json.put("CLIENT_VRS_CODE", input.clientVrsCode)
        json.put("REPORT_CONFIG_REVISION", input.reportConfigRevision)
        json.put("REPORT_CONFIG_ID", input.reportConfigId)
        json.put("CONFIG_HASH", input.configHash)
        json.put("NETWORK_ROAMING", input.networkRoaming)
        json.put("HAS_READ_PHONE_STATE", input.hasReadPhoneState)
        json.put("HAS_FINE_LOCATION", input.hasFineLocation)
        json.put("HAS_COARSE_LOCATION", input.hasCoarseLocation)
        json.put("HAS_ACCESS_BACKGROUND_LOCATION", input.hasAccessBackgroundLocation)
        json.put("EXOPLAYER_VERSION", input.exoplayerVersion)
        json.put("EXOPLAYER_DASH_AVAILABLE", input.exoplayerDashAvailable)
        json.put("EXOPLAYER_HLS_AVAILABLE", input.exoplayerHlsAvailable)
        json.put("KOTLIN_VERSION", input.kotlinVersion)
        json.put("ANDROID_MIN_SDK", input.androidMinSdk)
        json.put("APP_STANDBY_BUCKET", input.appStandbyBucket)
        return json
    }
    internal fun toUdppResultJson(input: UdppTestReport): JSONObject {
        val json = super.encode(input)
        // udpp_test_name and udpp_events must stay in step with parseUdppResult, which reads the
        // same lowercase keys.
        json.put("udpp_test_name", input.name)
        json.put("udpp_events", input.events)
        return json
    }
}
