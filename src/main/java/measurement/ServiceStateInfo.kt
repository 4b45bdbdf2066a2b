/*
 * Holds mobile service state values and writes them as JSON text for the SERVICE_STATE entry of
 * the device snapshot. isManual and isRoaming are non-null and go in with put, so those two keys
 * are always present. Every other value is nullable and passes through R.id.k.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * Mobile service state: operator, roaming, registration state, carrier aggregation and cell bandwidths.
 */
data class ServiceStateInfo(
    val isManual: Boolean,
    val operatorAlphaLong: String?,
    val operatorNumeric: String?,
    val isRoaming: Boolean,
    val state: Int?,
    val isUsingCarrierAggregation: Boolean?,
    val serviceStateContent: String?,
    val cellBandwidths: String?,
    val serviceStateUpdateTime: Long?,
    val networkRegistrationInfo: String?,
) {
    // The same values under the names the report row mapper reads.
    val stringValue: String? get() = serviceStateContent
    val updateTime: Long? get() = serviceStateUpdateTime

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        put("is_manual", isManual)
        R.id.k(this, "operator_alpha_long", operatorAlphaLong)
        R.id.k(this, "operator_numeric", operatorNumeric)
        put("is_roaming", isRoaming)
        R.id.k(this, "state", state)
        R.id.k(this, "is_using_carrier_aggregation", isUsingCarrierAggregation)
        // serviceStateContent, cellBandwidths and networkRegistrationInfo are already text and are
        // written without parsing; the stringValue alias reads serviceStateContent.
        R.id.k(this, "service_state_content", serviceStateContent)
        R.id.k(this, "cell_bandwidths", cellBandwidths)
        R.id.k(this, "service_state_update_time", serviceStateUpdateTime)
        R.id.k(this, "network_registration_info", networkRegistrationInfo)
    }.toString()
}
