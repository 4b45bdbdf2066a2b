/*
 * Carries a device, version and permission report as a job result. writeExtras adds every one of
 * its own fields to the JSON object under upper-case keys. The id, task, job type and endpoint
 * properties are not written by this method.
 */
package app.result.model

import app.job.JobResult
import org.json.JSONObject

/**
 * Device, version and permission details stored as a job result. Permission states are codes
 * (0 granted, -1 denied).
 */
data class DeviceInfo(
    override val id: Long,
    override val taskId: Long,
    override val taskName: String,
    override val jobType: String,
    override val dataEndpoint: String,
    override val timeOfResult: Long,
    val appVrsCode: Long,
    val dcVrsCode: String,
    val dbVrsCode: Int,
    val androidVrsCode: String,
    val androidSdk: Int,
    val clientVrsCode: Long,
    val cohortId: String,
    val reportConfigRevision: Int,
    val reportConfigId: Int,
    val configHash: String,
    val networkRoaming: Boolean,
    val hasReadPhoneState: Int,
    val hasFineLocation: Int,
    val hasCoarseLocation: Int,
    val hasAccessBackgroundLocation: Int,
    val exoplayerVersion: String,
    val exoplayerDashAvailable: Boolean,
    val exoplayerHlsAvailable: Boolean,
    val kotlinVersion: String,
    val androidMinSdk: Int,
    val appStandbyBucket: Int,
) : JobResult() {
    override fun writeExtras(jsonObject: JSONObject) {
        // Each put replaces any value already stored under that key. Some keys differ from their
        // field names; for example, androidVrsCode goes under ANDROID_VRS and clientVrsCode under
        // CLIENT_VRS_CODE.
        jsonObject.put("COHORT_ID", cohortId)
        jsonObject.put("APP_VRS_CODE", appVrsCode)
        jsonObject.put("DC_VRS_CODE", dcVrsCode)
        jsonObject.put("DB_VRS_CODE", dbVrsCode)
        jsonObject.put("ANDROID_VRS", androidVrsCode)
        jsonObject.put("ANDROID_SDK", androidSdk)
        jsonObject.put("CLIENT_VRS_CODE", clientVrsCode)
        jsonObject.put("REPORT_CONFIG_REVISION", reportConfigRevision)
        jsonObject.put("REPORT_CONFIG_ID", reportConfigId)
        jsonObject.put("CONFIG_HASH", configHash)
        jsonObject.put("NETWORK_ROAMING", networkRoaming)
        // The four permission states are written as int codes, not booleans, so a granted
        // permission appears as 0 and a denied one as -1.
        jsonObject.put("HAS_READ_PHONE_STATE", hasReadPhoneState)
        jsonObject.put("HAS_FINE_LOCATION", hasFineLocation)
        jsonObject.put("HAS_COARSE_LOCATION", hasCoarseLocation)
        jsonObject.put("HAS_ACCESS_BACKGROUND_LOCATION", hasAccessBackgroundLocation)
        jsonObject.put("EXOPLAYER_VERSION", exoplayerVersion)
        // The DASH and HLS availability flags are written as JSON booleans.
        jsonObject.put("EXOPLAYER_DASH_AVAILABLE", exoplayerDashAvailable)
        jsonObject.put("EXOPLAYER_HLS_AVAILABLE", exoplayerHlsAvailable)
        jsonObject.put("KOTLIN_VERSION", kotlinVersion)
        jsonObject.put("ANDROID_MIN_SDK", androidMinSdk)
        // The standby bucket is written as the raw int it was given, with no conversion.
        jsonObject.put("APP_STANDBY_BUCKET", appStandbyBucket)
    }
}
