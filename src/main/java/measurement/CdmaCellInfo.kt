/*
 * Holds the nullable CDMA and EVDO readings of one cell, with alias getters for some of them.
 * toJson writes all thirteen values under keys that start with cdma_.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * Identity and signal of the serving CDMA/EVDO cell.
 */
data class CdmaCellInfo(
    val bsid: Int?,
    val sysId: Int?,
    val netId: Int?,
    val lat: Int?,
    val lng: Int?,
    val asu: Int?,
    val dbm: Int?,
    val ecio: Int?,
    val level: Int?,
    val evdoDbm: Int?,
    val evdoEcio: Int?,
    val evdoLevel: Int?,
    val evdoSnr: Int?,
) {
    // The same values under the names the report row mapper reads.
    val systemId: Int? get() = sysId
    /**
     * Aliases read the constructor values; bsid and the EVDO values have no alias.
     */
    val networkId: Int? get() = netId
    val latitude: Int? get() = lat
    val longitude: Int? get() = lng
    val cdmaAsu: Int? get() = asu
    val cdmaDbm: Int? get() = dbm
    val cdmaEcio: Int? get() = ecio
    val cdmaLevel: Int? get() = level

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        // Keys follow the constructor order; EVDO keys start with cdma_evdo_, so each pair of
        // readings, such as the two dBm values, stays apart.
        R.id.k(this, "cdma_bsid", bsid)
        R.id.k(this, "cdma_sys_id", sysId)
        R.id.k(this, "cdma_net_id", netId)
        R.id.k(this, "cdma_lat", lat)
        R.id.k(this, "cdma_lng", lng)
        R.id.k(this, "cdma_asu", asu)
        R.id.k(this, "cdma_dbm", dbm)
        R.id.k(this, "cdma_ecio", ecio)
        R.id.k(this, "cdma_level", level)
        R.id.k(this, "cdma_evdo_dbm", evdoDbm)
        R.id.k(this, "cdma_evdo_ecio", evdoEcio)
        R.id.k(this, "cdma_evdo_level", evdoLevel)
        R.id.k(this, "cdma_evdo_snr", evdoSnr)
    }.toString()
}
