/*
 * Answers network state questions from ConnectivityManager and WifiManager. It uses
 * capability-based checks on API 29 and later, and NetworkInfo calls before that. Listener
 * registration is forwarded unchanged to the ConnectivityListener. Mobile and Wi-Fi states both
 * look only at the currently active network, and isConnected combines them.
 */
package app.measurement

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import app.config.model.ConnectionState
import app.connectivity.ConnectivityListener
import app.sdk.DeviceSdk
import app.repository.NetworkStateRepository

/**
 * Provides network state information.
 */
internal class NetworkStateRepositoryImpl(
    private val deviceSdk: DeviceSdk,
    private val wifiManager: WifiManager,
    private val connectivityManager: ConnectivityManager,
    private val networkCallbackMonitor: ConnectivityListener
) : NetworkStateRepository {

    /**
     * All four registration methods pass straight through, and this class keeps no listener state
     * of its own.
     */
    override fun registerNetworkListener(listener: NetworkStateRepository.DownloadEvent) {
        networkCallbackMonitor.registerNetworkListener(listener)
    }

    override fun registerWifiListener(listener: NetworkStateRepository.UploadEvent) {
        networkCallbackMonitor.registerWifiListener(listener)
    }

    override fun unregisterNetworkListener(listener: NetworkStateRepository.DownloadEvent) {
        networkCallbackMonitor.unregisterNetworkListener(listener)
    }

    override fun unregisterWifiListener(listener: NetworkStateRepository.UploadEvent) {
        networkCallbackMonitor.unregisterWifiListener(listener)
    }

    /**
     * Returns the legacy type constant of the active network, such as TYPE_WIFI, or -1 when there
     * is no active network.
     */
    override val activeNetworkType: Int
        get() {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // -1 stands for no active network
            val networkType = activeNetworkInfo?.type ?: -1
            describeNetworkType(networkType)
            return networkType
        }

    override val mobileNetworkState: ConnectionState
        @SuppressLint("InlinedApi")
        get() = getConnectionState(NetworkCapabilities.TRANSPORT_CELLULAR, ConnectivityManager.TYPE_MOBILE)

    override val mobileNetworkType: Int
        @SuppressLint("NewApi")
        get() {
            // On API 21 and later, returns the subtype of the first network whose type is
            // TYPE_MOBILE. Below API 21, or when no mobile network is found, returns
            // NETWORK_TYPE_UNKNOWN.
            if (deviceSdk.isAtLeastApi21()) {
                connectivityManager.allNetworks.forEach { network ->
                    val info = connectivityManager.getNetworkInfo(network)

                    if (info != null && info.type == ConnectivityManager.TYPE_MOBILE) {
                        return info.subtype
                    }
                }
            }
            return TelephonyManager.NETWORK_TYPE_UNKNOWN
        }

    override val isWifiEnabled: Boolean
        get() = wifiManager.isWifiEnabled

    /**
     * Both states look only at the active network, so this is false when the active network is
     * neither cellular nor Wi-Fi.
     */
    override val isConnected: Boolean
        get() = mobileNetworkState == ConnectionState.CONNECTED ||
            wifiConnectionState == ConnectionState.CONNECTED

    override val wifiConnectionState: ConnectionState
        @SuppressLint("InlinedApi")
        get() = getConnectionState(NetworkCapabilities.TRANSPORT_WIFI, ConnectivityManager.TYPE_WIFI)

    /**
     * Get the [ConnectionState] for the given [transportApi29] or [legacy] network type.
     */
    @SuppressLint("NewApi")
    private fun getConnectionState(transportApi29: Int, legacy: Int): ConnectionState {
        // On API 29 and later: UNKNOWN when no capabilities come back for the active network,
        // CONNECTED when it carries the requested transport, and otherwise DISCONNECTED. For
        // example, asking for TRANSPORT_CELLULAR while Wi-Fi is active gives DISCONNECTED.
        return when {
            deviceSdk.isAtLeastApi29() -> {
                val network = connectivityManager.activeNetwork
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                when {
                    networkCapabilities == null -> ConnectionState.UNKNOWN
                    networkCapabilities.hasTransport(transportApi29) -> ConnectionState.CONNECTED
                    else -> ConnectionState.DISCONNECTED
                }
            }
            else -> {
                // Before API 29: UNKNOWN when there is no active network. CONNECTED only when the
                // active network's type equals legacy and it reports isConnected.
                val networkInfo = connectivityManager.activeNetworkInfo ?: return ConnectionState.UNKNOWN
                val isConnected = when (networkInfo.type) {
                    legacy -> networkInfo.isConnected
                    else -> false
                }
                describeNetworkType(networkInfo.type)
                networkInfo.isConnected
                if (isConnected) {
                    ConnectionState.CONNECTED
                } else {
                    ConnectionState.DISCONNECTED
                }
            }
        }
    }

    /**
     * Maps -1, TYPE_WIFI and TYPE_MOBILE to readable labels with the raw value in parentheses.
     * Anything else, including null, becomes "Unknown type".
     */
    private fun describeNetworkType(networkType: Int?): String {
        return when (networkType) {
            -1 -> "None ($networkType)"
            ConnectivityManager.TYPE_WIFI -> "WIFI ($networkType)"
            ConnectivityManager.TYPE_MOBILE -> "Mobile ($networkType)"
            else -> "Unknown type ($networkType)"
        }
    }
}
