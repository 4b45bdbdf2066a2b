/*
 * Holds the active SIM subscription's count, names, role flags, slot and card values, and writes
 * them as JSON text for the SUBSCRIPTIONS entry of the device snapshot. The data, default, SMS and
 * voice roles are separate Booleans, so one subscription can be marked for several roles at once.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * The active SIM subscription: carrier, roles (data, default, SMS, voice), slot and card.
 */
data class SimSubscriptionInfo(
    val activeCount: Int?,
    val carrierName: String?,
    val dataRoaming: Int?,
    val displayName: String?,
    val subscriptionId: Int?,
    val isDataSim: Boolean?,
    val isDefaultSim: Boolean?,
    val isSmsSim: Boolean?,
    val isVoiceSim: Boolean?,
    val mccmncList: String?,
    val networkId: String?,
    val slotIndex: Int?,
    val cardId: Int?,
    val isEmbedded: Boolean?,
    val activeDataId: Int?,
) {
    // The same values under the names the report row mapper reads.
    val mccMncList: String? get() = mccmncList

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        R.id.k(this, "active_count", activeCount)
        R.id.k(this, "carrier_name", carrierName)
        R.id.k(this, "data_roaming", dataRoaming)
        R.id.k(this, "display_name", displayName)
        R.id.k(this, "subscription_id", subscriptionId)
        R.id.k(this, "is_data_sim", isDataSim)
        R.id.k(this, "is_default_sim", isDefaultSim)
        R.id.k(this, "is_sms_sim", isSmsSim)
        R.id.k(this, "is_voice_sim", isVoiceSim)
        // mccmncList is one String written as it is; the mccMncList alias differs only in
        // capitalization.
        R.id.k(this, "mccmnc_list", mccmncList)
        R.id.k(this, "network_id", networkId)
        R.id.k(this, "slot_index", slotIndex)
        R.id.k(this, "card_id", cardId)
        R.id.k(this, "is_embedded", isEmbedded)
        // activeDataId is a separate value from subscriptionId; the two are written side by side,
        // and nothing here compares them.
        R.id.k(this, "active_data_id", activeDataId)
    }.toString()
}
