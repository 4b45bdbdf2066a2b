/*
 * Carries DHCP lease values as nullable Ints and writes them as a standalone JSON string for the
 * DHCP_STATUS entry of the device snapshot. Addresses stay in integer form, and nothing here
 * converts them to dotted text.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * DHCP lease details of the Wi-Fi connection, as integer addresses.
 */
data class DhcpInfo(
    val dns1: Int?,
    val dns2: Int?,
    val gateway: Int?,
    val dhcpIp: Int?,
    val leaseDuration: Int?,
    val netmask: Int?,
    val serverAddress: Int?,
) {
    // The same values under the names the report row mapper reads.
    val ipAddress: Int? get() = dhcpIp

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        R.id.k(this, "dns1", dns1)
        R.id.k(this, "dns2", dns2)
        R.id.k(this, "gateway", gateway)
        // dhcpIp goes out as dhcp_ip and leaseDuration as lease_dur; the ipAddress alias reads
        // dhcpIp.
        R.id.k(this, "dhcp_ip", dhcpIp)
        R.id.k(this, "lease_dur", leaseDuration)
        R.id.k(this, "netmask", netmask)
        R.id.k(this, "server_address", serverAddress)
    }.toString()
}
