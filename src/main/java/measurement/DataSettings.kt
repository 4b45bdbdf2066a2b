/*
 * Holds three nullable mobile data settings, with alias names without "is" for the two flags, and
 * writes them as JSON.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * Mobile data settings: data enabled, preferred network mode and adaptive connectivity.
 */
data class DataSettings(
    val isDataEnabled: Boolean?,
    val preferredNetworkMode: Int?,
    val isAdaptiveConnectivityEnabled: Boolean?,
) {
    // The same values under the names the report row mapper reads.
    val dataEnabled: Boolean? get() = isDataEnabled
    val adaptiveConnectivityEnabled: Boolean? get() = isAdaptiveConnectivityEnabled

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        // These keys are upper case, unlike the snake_case keys of the other sections, and have to
        // stay that way to match what reads them.
        R.id.k(this, "IS_DATA_ENABLED", isDataEnabled)
        R.id.k(this, "PREFERRED_NETWORK_MODE", preferredNetworkMode)
        R.id.k(this, "IS_ADAPTIVE_CONNECTIVITY_ENABLED", isAdaptiveConnectivityEnabled)
    }.toString()
}
