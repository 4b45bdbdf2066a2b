/*
 * Holds the SIM's carrier id and name plus the specific carrier id and name, and writes them as
 * JSON text for the SIM_CARRIER entry of the device snapshot.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * Carrier of the SIM, as ids and names.
 */
data class SimCarrierInfo(
    val simCarrierId: Int?,
    val simCarrierName: String?,
    val simSpecificCarrierId: Int?,
    val simSpecificCarrierName: String?,
) {
    // The same values under the names the report row mapper reads.
    val carrierId: Int? get() = simCarrierId
    val carrierName: String? get() = simCarrierName
    val specificCarrierId: Int? get() = simSpecificCarrierId
    val specificCarrierName: String? get() = simSpecificCarrierName

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        // Each key keeps the sim_ prefix while the aliases above drop it; both name the same four
        // values.
        R.id.k(this, "sim_carrier_id", simCarrierId)
        R.id.k(this, "sim_carrier_name", simCarrierName)
        R.id.k(this, "sim_specific_carrier_id", simSpecificCarrierId)
        R.id.k(this, "sim_specific_carrier_name", simSpecificCarrierName)
    }.toString()
}
