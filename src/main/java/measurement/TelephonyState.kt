/*
 * Holds telephony state values and writes them as JSON text for the TELEPHONY_DATA entry of the
 * device snapshot. The first four values are non-null and go in with put, so their keys are always
 * present. All later values are nullable and pass through R.id.k. Six getters re-expose the
 * operator and network type values under the names the row mapper reads.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * Telephony state: call and data activity, roaming, operators, network types and modem counts.
 */
data class TelephonyState(
    val callState: Int,
    val dataActivity: Int,
    val dataState: Int,
    val isNetworkRoaming: Boolean,
    val networkOperator: String?,
    val simOperator: String?,
    val networkOperatorName: String?,
    val simOperatorName: String?,
    val networkType: Int?,
    val voiceNetworkType: Int?,
    val activeModemCount: Int?,
    val supportedModemCount: Int?,
    val isDataCapable: Boolean?,
    val isDataConnectionAllowed: Boolean?,
    val dataDisabledReasons: String?,
    val capabilitySlicingSupported: Boolean?,
) {
    // The same values under the names the report row mapper reads.
    val networkId: String? get() = networkOperator
    /**
     * The networkId aliases return the String operator values: networkIdSim reads simOperator and
     * networkNameSim reads simOperatorName.
     */
    val networkIdSim: String? get() = simOperator
    val networkName: String? get() = networkOperatorName
    val networkNameSim: String? get() = simOperatorName
    /**
     * networkTypeInt and voiceNetworkTypeInt return the same nullable Ints as networkType and
     * voiceNetworkType.
     */
    val networkTypeInt: Int? get() = networkType
    val voiceNetworkTypeInt: Int? get() = voiceNetworkType

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        // callState, dataActivity and dataState go out as raw Int codes, and no mapping to names
        // happens here.
        put("call_state", callState)
        put("data_activity", dataActivity)
        put("data_state", dataState)
        put("is_network_roaming", isNetworkRoaming)
        R.id.k(this, "network_operator", networkOperator)
        R.id.k(this, "sim_operator", simOperator)
        R.id.k(this, "network_operator_name", networkOperatorName)
        R.id.k(this, "sim_operator_name", simOperatorName)
        R.id.k(this, "network_type", networkType)
        R.id.k(this, "voice_network_type", voiceNetworkType)
        R.id.k(this, "active_modem_count", activeModemCount)
        R.id.k(this, "supported_modem_count", supportedModemCount)
        R.id.k(this, "is_data_capable", isDataCapable)
        R.id.k(this, "is_data_connection_allowed", isDataConnectionAllowed)
        // dataDisabledReasons is already text and is written as it is.
        R.id.k(this, "data_disabled_reasons", dataDisabledReasons)
        R.id.k(this, "capability_slicing_supported", capabilitySlicingSupported)
    }.toString()
}
