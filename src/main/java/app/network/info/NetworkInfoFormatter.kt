/*
 * Turns a NetworkUiState into a one-line connection label, using string resources from the given
 * context. Wi-Fi states give the Wi-Fi label with the SSID when known, mobile states give the
 * cellular label with an optional carrier name and a generation label, and anything else gives the
 * no-connection text. The object keeps no state, so calls are independent.
 */
package app.network.info

import android.content.Context
import android.telephony.TelephonyManager
import app.network.NetworkType
import app.network.NetworkUiState
import meteor.test.and.grade.internet.connection.speed.R

object NetworkInfoFormatter {
    @JvmStatic
    fun describeConnection(context: Context, networkState: NetworkUiState?): String {
        // A null state has a null type and lands in the else branch. So in the two named branches
        // networkState is known non-null, which is why the `!!` below holds.
        return when (networkState?.networkConnectionType) {
            NetworkType.WIFI -> {
                var text = context.getString(R.string.connection_wifi)
                // An SSID that is blank, or equals the literal below ignoring case, is left out.
                // For example, SSID "Home" gives "<wifi>: Home", and a blank SSID gives just
                // "<wifi>".
                if (networkState!!.wifiSsid.isNotBlank() &&
                    !networkState.wifiSsid.equals("<unknown ssid>", ignoreCase = true)
                ) {
                    text += ": " + networkState.wifiSsid
                }
                text
            }
            NetworkType.MOBILE -> {
                buildString {
                    append(context.getString(R.string.connection_cellular))
                    append(':')
                    // The carrier part brings its own leading space and trailing " |", so a blank
                    // name adds nothing. For example, name "Net" on LTE gives "<cellular>: Net |
                    // <4G>", and a blank name gives "<cellular>: <4G>".
                    append(
                        if (networkState!!.networkName.isNotBlank()) {
                            buildString {
                                append(' ')
                                append(networkState.networkName)
                                append(" |")
                            }
                        } else ""
                    )
                    append(' ')
                    // Maps the TelephonyManager network type code to a generation label. Any code
                    // not listed gives the unknown text.
                    append(when (networkState.networkTypeInt) {
                        TelephonyManager.NETWORK_TYPE_NR -> context.getString(R.string.five_g)
                        TelephonyManager.NETWORK_TYPE_LTE -> context.getString(R.string.four_g)
                        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
                        TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
                        TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
                        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
                        TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA ->
                            context.getString(R.string.three_g)
                        30 -> context.getString(R.string.three_g)
                        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
                        TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
                        TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM ->
                            context.getString(R.string.two_g)
                        else -> context.getString(R.string.unknown)
                    })
                }
            }
            else -> {
                context.getString(R.string.no_connection)
            }
        }
    }
}
