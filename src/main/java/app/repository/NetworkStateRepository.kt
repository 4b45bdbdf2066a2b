package app.repository

import app.config.ConnectionState

/**
 * The device's network state: the active, mobile and Wi-Fi networks, with listeners told when the
 * mobile connection ([NetworkListener]) or the Wi-Fi ([WifiListener]) changes.
 */
interface NetworkStateRepository {
    fun registerNetworkListener(listener: NetworkListener)
    fun registerWifiListener(listener: WifiListener)
    fun unregisterNetworkListener(listener: NetworkListener)
    fun unregisterWifiListener(listener: WifiListener)

    val activeNetworkType: Int
    val mobileNetworkState: ConnectionState
    val mobileNetworkType: Int
    val isWifiEnabled: Boolean
    val isConnected: Boolean
    val wifiConnectionState: ConnectionState

    /** Subscribes a listener to connection changes; the same as [registerNetworkListener]. */
    fun addListener(listener: NetworkListener) = registerNetworkListener(listener)

    /** The same as [unregisterNetworkListener]. */
    fun removeListener(listener: NetworkListener) = unregisterNetworkListener(listener)

    /** Told when a connection goes up or down. */
    interface NetworkListener {
        fun onConnectedStateChanged()
    }

    /** Told when Wi-Fi is switched on or off. */
    interface WifiListener {
        fun onWifiPowerChanged()
    }
}
