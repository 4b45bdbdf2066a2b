/*
 * Holds GSM, CDMA and EVDO signal readings plus a full text form and its arrival time. It writes
 * them as JSON text for the SIGNAL_STRENGTH_FIELDS entry of the device snapshot.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * Signal strength values as the telephony listener reported them, with the time they came in.
 */
data class SignalStrength(
    val gsmBitErrorRate: Int?,
    val gsmSignalStrength: Int?,
    val cdmaDbm: Int?,
    val cdmaEcio: Int?,
    val evdoDbm: Int?,
    val evdoEcio: Int?,
    val evdoSnr: Int?,
    val signalStrengthString: String?,
    val signalStrengthTime: Long?,
) {
    // The same values under the names the report row mapper reads.
    val timestamp: Long? get() = signalStrengthTime

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        R.id.k(this, "gsm_bit_error_rate", gsmBitErrorRate)
        R.id.k(this, "gsm_signal_strength", gsmSignalStrength)
        R.id.k(this, "cdma_dbm", cdmaDbm)
        R.id.k(this, "cdma_ecio", cdmaEcio)
        R.id.k(this, "evdo_dbm", evdoDbm)
        R.id.k(this, "evdo_ecio", evdoEcio)
        R.id.k(this, "evdo_snr", evdoSnr)
        // signalStrengthString is written as plain text alongside the numeric fields; nothing here
        // parses it or checks it against them.
        R.id.k(this, "signal_strength_string", signalStrengthString)
        // The time goes out under signal_strength_time, and the timestamp alias reads the same
        // value.
        R.id.k(this, "signal_strength_time", signalStrengthTime)
    }.toString()
}
