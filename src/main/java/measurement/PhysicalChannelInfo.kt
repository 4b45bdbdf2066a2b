/*
 * Holds the physical channel configuration as one text value plus its timestamp, and writes both
 * as JSON text for the TELEPHONY_PHYSICAL_CHANNEL_CONFIG entry of the device snapshot.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * The physical channel configuration text and when it was reported.
 */
data class PhysicalChannelInfo(
    val physicalChannelConfigString: String?,
    val physicalChannelConfigTimestamp: Long?,
) {
    // The same values under the names the report row mapper reads.
    val configString: String? get() = physicalChannelConfigString
    val timestamp: Long? get() = physicalChannelConfigTimestamp

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        // The configuration string is stored as text and is not parsed here.
        R.id.k(this, "physical_channel_config_string", physicalChannelConfigString)
        R.id.k(this, "physical_channel_config_timestamp", physicalChannelConfigTimestamp)
    }.toString()
}
