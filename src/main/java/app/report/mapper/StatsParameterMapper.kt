/*
 * Flattens a TestReport (kind 0) or, for any other kind, a UdpResult into a HashMap under fixed
 * upper-case keys. A kind that does not match the input's runtime type throws ClassCastException
 * at the cast. Plain booleans become 1 or 0. Nullable booleans become 1, 0 or null. The UDP echo
 * factor is rounded to a Long.
 */
package app.report.mapper

import app.result.json.Callback
import app.result.model.TestReport
import app.result.model.UdpResult
import kotlin.math.roundToLong

class StatsParameterMapper(private val kind: Int) : Callback<Any, Any?> {
    override fun map(input: Any): Any? = when (kind) {
        0 -> (input as TestReport).run {
            hashMapOf<String, Any?>().apply {
                put("COHORT_ID", cohortId)
                put("APP_VRS_CODE", appVersionCode)
                put("DC_VRS_CODE", dcVersionCode)
                put("DB_VRS_CODE", dbVersionCode)
                put("ANDROID_VRS", androidVersion)
                put("ANDROID_SDK", androidSdk)
                put("CLIENT_VRS_CODE", clientVersionCode)
                put("REPORT_CONFIG_REVISION", reportConfigRevision)
                put("REPORT_CONFIG_ID", reportConfigId)
                put("CONFIG_HASH", configHash)
                put("TIME", time)
                // Roaming is encoded as 1 when true and 0 when false.
                put("NETWORK_ROAMING", if (networkRoaming) 1 else 0)
                putNullable("PM_READ_PHONE_STATE", readPhoneState)
                putNullable("PM_ACCESS_FINE_LOCATION", fineLocation)
                putNullable("PM_ACCESS_COARSE_LOCATION", coarseLocation)
                putNullable("PM_ACCESS_BACKGROUND_LOCATION", backgroundLocation)
                putNullable("EXOPLAYER_VERSION", exoplayerVersion)
                // A null availability flag stays null when handed to putNullable; otherwise true
                // gives 1 and false gives 0.
                putNullable("EXOPLAYER_DASH_AVAILABLE", exoplayerDashAvailable?.let { if (it) 1 else 0 })
                putNullable("EXOPLAYER_HLS_AVAILABLE", exoplayerHlsAvailable?.let { if (it) 1 else 0 })
                putNullable("KOTLIN_VERSION", kotlinVersion)
                putNullable("ANDROID_MIN_SDK", androidMinSdk)
                putNullable("APP_STANDBY_BUCKET", appStandbyBucket)
            }
        }
        else -> (input as UdpResult).run {
            hashMapOf<String, Any?>().apply {
                // roundToLong rounds ties toward positive infinity, so 2.5 gives 3 and -2.5 gives
                // -2. A NaN echo factor throws IllegalArgumentException.
                put("UDP_ECHO_FACTOR", echoFactor.roundToLong())
                putNullable("UDP_EVENTS", events)
                putNullable("UDP_HOST", host)
                putNullable("UDP_IP", ip)
                put("UDP_NETWORK_CHANGED", if (networkChanged) 1 else 0)
                put("UDP_PACKETS_SENT", packetsSent)
                put("UDP_PAYLOAD_SIZE", payloadSize)
                putNullable("UDP_RECEIVED_TIMES", receivedTimes)
                putNullable("UDP_SENT_TIMES", sentTimes)
                put("UDP_TARGET_SEND_KBPS", targetSendKbps)
                put("UDP_TEST_NAME", testName)
            }
        }
    }
}
