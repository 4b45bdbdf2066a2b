/*
 * Records the active network's capability flags, transport flags, bandwidth estimates and two
 * extra flags, all nullable. It writes them as JSON text for the NETWORK_CAPABILITY entry of the
 * device snapshot. Thirteen getters re-expose the reachable and foreground flags under
 * Available-style names for the row mapper without changing them. Many flags are worded in the
 * negative, such as isNotMetered and isNotRoaming, so true means the restriction is absent; keep
 * that polarity when reading or adding fields.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * Capabilities and transports of the active network.
 */
data class NetworkCapabilityInfo(
    val isCaptivePortal: Boolean?,
    val isCbsReachable: Boolean?,
    val isDunEmergencyReachable: Boolean?,
    val isEimsEmergencyReachable: Boolean?,
    val isRunningForeground: Boolean?,
    val isFotaReachable: Boolean?,
    val isIaReachable: Boolean?,
    val isImsReachable: Boolean?,
    val isInternetReachable: Boolean?,
    val isMmsReachable: Boolean?,
    val isNotCongested: Boolean?,
    val isNotMetered: Boolean?,
    val isNotRestricted: Boolean?,
    val isNotRoaming: Boolean?,
    val isNotSuspended: Boolean?,
    val isNotVpn: Boolean?,
    val isRcsReachable: Boolean?,
    val isSuplReachable: Boolean?,
    val isTrusted: Boolean?,
    val isValidated: Boolean?,
    val isWifiP2pReachable: Boolean?,
    val isXcapReachable: Boolean?,
    val isTransportBluetooth: Boolean?,
    val isTransportCellular: Boolean?,
    val isTransportEthernet: Boolean?,
    val isTransportLowpan: Boolean?,
    val isTransportVpn: Boolean?,
    val isTransportWifi: Boolean?,
    val isTransportWifiAware: Boolean?,
    val upstreamBandwidthKbps: Int?,
    val downstreamBandwidthKbps: Int?,
    val isNetworkEnterprise: Boolean?,
    val isConnectedToHeadUnit: Boolean?,
) {
    // The same values under the names the report row mapper reads.
    val isCbsAvailable: Boolean? get() = isCbsReachable
    /**
     * The Available aliases return the Reachable values unchanged, and no separate availability
     * check sits behind them.
     */
    val isFotaAvailable: Boolean? get() = isFotaReachable
    val isIaAvailable: Boolean? get() = isIaReachable
    val isImsAvailable: Boolean? get() = isImsReachable
    val isInternetAvailable: Boolean? get() = isInternetReachable
    val isMmsAvailable: Boolean? get() = isMmsReachable
    val isRcsAvailable: Boolean? get() = isRcsReachable
    val isSuplAvailable: Boolean? get() = isSuplReachable
    val isWifiP2pAvailable: Boolean? get() = isWifiP2pReachable
    val isXcapAvailable: Boolean? get() = isXcapReachable
    /**
     * isDunAvailable and isEimsAvailable drop the Emergency part of the property name but read the
     * same values.
     */
    val isDunAvailable: Boolean? get() = isDunEmergencyReachable
    val isEimsAvailable: Boolean? get() = isEimsEmergencyReachable
    /**
     * isForegroundApps reads isRunningForeground, whose key is is_running_foreground.
     */
    val isForegroundApps: Boolean? get() = isRunningForeground

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        R.id.k(this, "is_captive_portal", isCaptivePortal)
        R.id.k(this, "is_cbs_reachable", isCbsReachable)
        R.id.k(this, "is_dun_emergency_reachable", isDunEmergencyReachable)
        // This key is written with a camel-case tail, is_eims_emergencyReachable, and any reader
        // has to use that exact spelling.
        R.id.k(this, "is_eims_emergencyReachable", isEimsEmergencyReachable)
        R.id.k(this, "is_running_foreground", isRunningForeground)
        R.id.k(this, "is_fota_reachable", isFotaReachable)
        R.id.k(this, "is_ia_reachable", isIaReachable)
        R.id.k(this, "is_ims_reachable", isImsReachable)
        R.id.k(this, "is_internet_reachable", isInternetReachable)
        R.id.k(this, "is_mms_reachable", isMmsReachable)
        // The is_not_ keys carry the negative flags as they are, without inverting them.
        R.id.k(this, "is_not_congested", isNotCongested)
        R.id.k(this, "is_not_metered", isNotMetered)
        R.id.k(this, "is_not_restricted", isNotRestricted)
        R.id.k(this, "is_not_roaming", isNotRoaming)
        R.id.k(this, "is_not_suspended", isNotSuspended)
        R.id.k(this, "is_not_vpn", isNotVpn)
        R.id.k(this, "is_rcs_reachable", isRcsReachable)
        R.id.k(this, "is_supl_reachable", isSuplReachable)
        R.id.k(this, "is_trusted", isTrusted)
        R.id.k(this, "is_validated", isValidated)
        R.id.k(this, "is_wifi_p2p_reachable", isWifiP2pReachable)
        R.id.k(this, "is_xcap_reachable", isXcapReachable)
        // Transport flags are written one by one, each under its own key, rather than as a single
        // transport value.
        R.id.k(this, "is_transport_bluetooth", isTransportBluetooth)
        R.id.k(this, "is_transport_cellular", isTransportCellular)
        R.id.k(this, "is_transport_ethernet", isTransportEthernet)
        R.id.k(this, "is_transport_lowpan", isTransportLowpan)
        R.id.k(this, "is_transport_vpn", isTransportVpn)
        R.id.k(this, "is_transport_wifi", isTransportWifi)
        R.id.k(this, "is_transport_wifi_aware", isTransportWifiAware)
        // Bandwidths are Ints, in kbps as their names state, and go out without conversion.
        R.id.k(this, "upstream_bandwidth_kbps", upstreamBandwidthKbps)
        R.id.k(this, "downstream_bandwidth_kbps", downstreamBandwidthKbps)
        R.id.k(this, "is_network_enterprise", isNetworkEnterprise)
        R.id.k(this, "is_connected_to_head_unit", isConnectedToHeadUnit)
    }.toString()
}
