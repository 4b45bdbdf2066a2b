/*
 * Keeps one GSM cell's identity and signal values and writes them as JSON text for the
 * CELL_INFO_GSM entry of the device snapshot.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * Identity and signal of the serving GSM cell.
 */
data class GsmCellInfo(
    val cid: Int?,
    val lac: Int?,
    val mcc: Int?,
    val mnc: Int?,
    val arfcn: Int?,
    val bsic: Int?,
    val asu: Int?,
    val dbm: Int?,
    val level: Int?,
) {
    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        // The gsm_ prefix keeps these keys distinct from the lte_ and wcdma_ keys of the other
        // cell sections.
        R.id.k(this, "gsm_cid", cid)
        R.id.k(this, "gsm_lac", lac)
        R.id.k(this, "gsm_mcc", mcc)
        R.id.k(this, "gsm_mnc", mnc)
        R.id.k(this, "gsm_arfcn", arfcn)
        R.id.k(this, "gsm_bsic", bsic)
        R.id.k(this, "gsm_asu", asu)
        R.id.k(this, "gsm_dbm", dbm)
        R.id.k(this, "gsm_level", level)
    }.toString()
}
