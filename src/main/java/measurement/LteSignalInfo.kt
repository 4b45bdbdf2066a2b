/*
 * Holds four LTE signal values and writes them as JSON text for the LTE_REFLECTION entry of the
 * device snapshot, separately from the CELL_INFO_LTE section.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * LTE signal values read through reflection.
 */
data class LteSignalInfo(
    val lteRsrpReflection: Int?,
    val lteRsrqReflection: Int?,
    val lteRssnrReflection: Int?,
    val lteCqiReflection: Int?,
) {
    // The same values under the names the report row mapper reads.
    val rsrp: Int? get() = lteRsrpReflection
    /**
     * rsrq here reads lteRsrqReflection. It is a separate property from LteCellInfo.rsrq, and the
     * two can hold different values.
     */
    val rsrq: Int? get() = lteRsrqReflection
    val rssnr: Int? get() = lteRssnrReflection
    val cqi: Int? get() = lteCqiReflection

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        R.id.k(this, "lte_rsrp_reflection", lteRsrpReflection)
        R.id.k(this, "lte_rsrq_reflection", lteRsrqReflection)
        R.id.k(this, "lte_rssnr_reflection", lteRssnrReflection)
        R.id.k(this, "lte_cqi_reflection", lteCqiReflection)
    }.toString()
}
