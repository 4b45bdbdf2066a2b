package app.network.info

import android.content.Context
import app.network.NetworkType
import app.network.NetworkUiState
import meteor.test.and.grade.internet.connection.speed.R

object NetworkInfoFormatter {
    @JvmStatic
    fun describeConnection(context: Context, networkState: NetworkUiState?): String {
        // A null state and any type other than WIFI or MOBILE fall through to no_connection.
        return when (networkState?.networkConnectionType) {
            NetworkType.WIFI -> {
                var text = context.getString(R.string.connection_wifi)
                // The !! cannot fail: this branch needs a non-null type, which needs a non-null
                // state. Blank SSIDs and "<unknown ssid>" in any case get no suffix.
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
                    // Any type code not listed maps to unknown.
                    append(when (val typeInt = networkState.networkTypeInt) {
                        20 -> context.getString(R.string.five_g)
                        13 -> context.getString(R.string.four_g)
                        3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> context.getString(R.string.three_g)
                        30 -> context.getString(R.string.three_g)
                        1, 2, 4, 7, 11, 16 -> context.getString(R.string.two_g)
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
