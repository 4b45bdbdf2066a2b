/*
 * Bundles eSIM status values and turns them into JSON text for the ESIM_STATUS entry of the device
 * snapshot.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * eSIM support: whether it is enabled, its OS version and the default eUICC card id.
 */
data class EsimInfo(
    val esimIsEnabled: Boolean?,
    val esimOsVersion: String?,
    val esimCardIdForDefaultEuicc: Int?,
) {
    // The same values under the names the report row mapper reads.
    val isEnabled: Boolean? get() = esimIsEnabled
    val osVersion: String? get() = esimOsVersion
    val cardIdForDefaultEuicc: Int? get() = esimCardIdForDefaultEuicc

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        // esimIsEnabled is a nullable Boolean, so three outcomes reach R.id.k: true, false and
        // null.
        R.id.k(this, "esim_is_enabled", esimIsEnabled)
        R.id.k(this, "esim_os_version", esimOsVersion)
        R.id.k(this, "esim_card_id_for_default_euicc", esimCardIdForDefaultEuicc)
    }.toString()
}
