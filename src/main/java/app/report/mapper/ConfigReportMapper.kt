/*
 * Flattens a ConfigReport into a HashMap under fixed upper-case keys for its time, version, cohort
 * and config fields, keeping each value unchanged. Input of any other type fails the cast with
 * ClassCastException.
 */
package app.report.mapper

import app.result.json.Callback
import app.result.model.ConfigReport

class ConfigReportMapper : Callback<Any, Any?> {
    /**
     * HashMap accepts null values, so a null field becomes a key mapped to null rather than a
     * missing key.
     */
    override fun map(input: Any): Any? = (input as ConfigReport).run {
        hashMapOf<String, Any?>().apply {
            put("TIME", time)
            put("APP_VRS_CODE", appVersionCode)
            put("DC_VRS_CODE", dcVersionCode)
            put("DB_VRS_CODE", dbVersionCode)
            put("ANDROID_VRS", androidVersion)
            put("ANDROID_SDK", androidSdk)
            put("CLIENT_VRS_CODE", clientVersionCode)
            put("COHORT_ID", cohortId)
            put("REPORT_CONFIG_REVISION", reportConfigRevision)
            put("REPORT_CONFIG_ID", reportConfigId)
            put("CONFIG_HASH", configHash)
            put("REFLECTION", reflection)
        }
    }
}
