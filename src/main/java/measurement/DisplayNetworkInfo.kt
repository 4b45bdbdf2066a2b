/*
 * Holds the display network type, its override type and the update time, and writes them as JSON
 * text for the TELEPHONY_DISPLAY_INFO entry of the device snapshot.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * The network type shown to the user, its override type and when it last changed.
 */
data class DisplayNetworkInfo(
    val displayNetworkTypeInt: Int?,
    val displayOverrideNetworkTypeInt: Int?,
    val displayNetworkTypeUpdateTime: Long?,
) {
    // The same values under the names the report row mapper reads.
    val networkType: Int? get() = displayNetworkTypeInt
    /**
     * The aliases drop the display prefix but return the same nullable values, so null here means
     * the constructor got null.
     */
    val overrideNetworkType: Int? get() = displayOverrideNetworkTypeInt
    val updateTime: Long? get() = displayNetworkTypeUpdateTime

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        R.id.k(this, "display_network_type_int", displayNetworkTypeInt)
        R.id.k(this, "display_override_network_type_int", displayOverrideNetworkTypeInt)
        // The update time is a Long passed through unchanged; nothing here checks its unit or
        // range.
        R.id.k(this, "display_network_type_update_time", displayNetworkTypeUpdateTime)
    }.toString()
}
