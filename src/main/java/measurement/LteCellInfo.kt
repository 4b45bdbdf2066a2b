/*
 * Keeps one LTE cell's identity, signal and timing values and writes them as JSON text for the
 * CELL_INFO_LTE entry of the device snapshot. Its keys carry the lte_ prefix without the
 * _reflection suffix, which marks the LteSignalInfo values kept under LTE_REFLECTION.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * Identity and signal of the serving LTE cell.
 */
data class LteCellInfo(
    val ci: Int?,
    val pci: Int?,
    val tac: Int?,
    val mnc: Int?,
    val mcc: Int?,
    val earfcn: Int?,
    val asu: Int?,
    val dbm: Int?,
    val level: Int?,
    val rsrq: Int?,
    val rssnr: Int?,
    val timingAdvance: Int?,
    val cellInfoConnectionStatus: Int?,
) {
    // The same values under the names the report row mapper reads.
    val connectionStatus: Int? get() = cellInfoConnectionStatus

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        R.id.k(this, "lte_ci", ci)
        R.id.k(this, "lte_pci", pci)
        R.id.k(this, "lte_tac", tac)
        R.id.k(this, "lte_mnc", mnc)
        R.id.k(this, "lte_mcc", mcc)
        R.id.k(this, "lte_earfcn", earfcn)
        R.id.k(this, "lte_asu", asu)
        R.id.k(this, "lte_dbm", dbm)
        R.id.k(this, "lte_level", level)
        R.id.k(this, "lte_rsrq", rsrq)
        R.id.k(this, "lte_rssnr", rssnr)
        R.id.k(this, "lte_timing_advance", timingAdvance)
        // The connection status is written under its full name, lte_cell_info_connection_status,
        // while the connectionStatus alias exposes the short name.
        R.id.k(this, "lte_cell_info_connection_status", cellInfoConnectionStatus)
    }.toString()
}
