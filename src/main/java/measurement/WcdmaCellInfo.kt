/*
 * Holds one WCDMA cell's identity and signal values and writes them as JSON text for the
 * CELL_INFO_WCDMA entry of the device snapshot.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * Identity and signal of the serving WCDMA cell.
 */
data class WcdmaCellInfo(
    val cid: Int?,
    val lac: Int?,
    val mcc: Int?,
    val mnc: Int?,
    val psc: Int?,
    val uarfcn: Int?,
    val csAsu: Int?,
    val csDbm: Int?,
    val csLevel: Int?,
) {
    // The same values under the names the report row mapper reads.
    val asu: Int? get() = csAsu
    /**
     * The asu, dbm and level aliases read the cs-prefixed properties, giving WcdmaCellInfo the
     * same short names that GsmCellInfo has.
     */
    val dbm: Int? get() = csDbm
    val level: Int? get() = csLevel

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        R.id.k(this, "wcdma_cid", cid)
        R.id.k(this, "wcdma_lac", lac)
        R.id.k(this, "wcdma_mcc", mcc)
        R.id.k(this, "wcdma_mnc", mnc)
        R.id.k(this, "wcdma_psc", psc)
        R.id.k(this, "wcdma_uarfcn", uarfcn)
        // Signal keys begin with cs_wcdma_ while identity keys begin with wcdma_, and a reader
        // must match each prefix.
        R.id.k(this, "cs_wcdma_asu", csAsu)
        R.id.k(this, "cs_wcdma_dbm", csDbm)
        R.id.k(this, "cs_wcdma_level", csLevel)
    }.toString()
}
