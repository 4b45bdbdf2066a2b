/*
 * Holds the connected Wi-Fi network's link values together with values from its scan result, and
 * writes them as JSON text for the WIFI_STATUS entry of the device snapshot. All fields are
 * nullable and pass through R.id.k. Six getters re-expose the short-named properties under the
 * names the row mapper reads.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * The connected Wi-Fi network and what its scan result said about it.
 */
data class WifiInfo(
    val bssid: String?,
    val frequency: Int?,
    val ssid: String?,
    val isHiddenSsid: Boolean?,
    val linkPsd: Int?,
    val rssi: Int?,
    val ip: Int?,
    val supplicantState: String?,
    val capabilities: String?,
    val centerFq0: Int?,
    val centerFq1: Int?,
    val channelWidth: Int?,
    val freq: Int?,
    val is80211mcResponder: Boolean?,
    val isPasspoint: Boolean?,
    val level: Int?,
    val operatorName: String?,
    val venueName: String?,
    val scanAge: Long?,
    val wifiOn: Boolean?,
    val wifiStandard: Int?,
    val subscriptionId: Int?,
) {
    // The same values under the names the report row mapper reads.
    val hiddenSsid: Boolean? get() = isHiddenSsid
    /**
     * linkSpeed reads linkPsd and scanFrequency reads freq. frequency and freq are separate
     * properties.
     */
    val linkSpeed: Int? get() = linkPsd
    val ipAddress: Int? get() = ip
    val centerFrequency0: Int? get() = centerFq0
    val centerFrequency1: Int? get() = centerFq1
    val scanFrequency: Int? get() = freq

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        R.id.k(this, "bssid", bssid)
        // frequency and freq go out under separate keys, and nothing here checks that they agree.
        R.id.k(this, "frequency", frequency)
        R.id.k(this, "ssid", ssid)
        R.id.k(this, "is_hidden_ssid", isHiddenSsid)
        // The key stays link_psd even though the alias calls this value linkSpeed.
        R.id.k(this, "link_psd", linkPsd)
        R.id.k(this, "rssi", rssi)
        // The IP address is an Int and is written as a number; no dotted form is built here.
        R.id.k(this, "ip", ip)
        R.id.k(this, "supplicant_state", supplicantState)
        R.id.k(this, "capabilities", capabilities)
        R.id.k(this, "center_fq_0", centerFq0)
        R.id.k(this, "center_fq_1", centerFq1)
        R.id.k(this, "channel_width", channelWidth)
        R.id.k(this, "freq", freq)
        R.id.k(this, "is_80211mc_responder", is80211mcResponder)
        R.id.k(this, "is_passpoint", isPasspoint)
        R.id.k(this, "level", level)
        R.id.k(this, "operator_name", operatorName)
        R.id.k(this, "venue_name", venueName)
        // scanAge is a Long passed through unchanged.
        R.id.k(this, "scan_age", scanAge)
        R.id.k(this, "wifi_on", wifiOn)
        R.id.k(this, "wifi_standard", wifiStandard)
        R.id.k(this, "subscription_id", subscriptionId)
    }.toString()
}
