/*
 * Holds the last public IP, its timestamp and a text value for the recent ones, and writes them as
 * JSON text for the LAST_PUBLIC_IP entry of the device snapshot.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * The last public IP address seen, when it was seen and the recent ones.
 */
data class PublicIpInfo(
    val lastPublicIp: String?,
    val lastPublicIpTimestamp: Long?,
    val lastPublicIps: String?,
) {
    // The same values under the names the report row mapper reads.
    val timestamp: Long? get() = lastPublicIpTimestamp

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        R.id.k(this, "last_public_ip", lastPublicIp)
        R.id.k(this, "last_public_ip_timestamp", lastPublicIpTimestamp)
        // lastPublicIps is a single String, so whatever list format it holds passes through
        // untouched.
        R.id.k(this, "last_public_ips", lastPublicIps)
    }.toString()
}
