/*
 * Declares the network facts the SDK reads: network types as plain ints and connection states as
 * ConnectionState. It keeps two separate listener sets. addListener and removeListener only
 * forward to the network-listener pair, so a listener registered through either pair is the same
 * registration.
 */
package app.repository

import app.config.model.ConnectionState

/**
 * The device's network state: the active, mobile and Wi-Fi networks, with listeners told when the
 * mobile connection ([DownloadEvent]) or the Wi-Fi ([UploadEvent]) changes.
 */
interface NetworkStateRepository {
    fun registerNetworkListener(listener: DownloadEvent)
    fun registerWifiListener(listener: UploadEvent)
    fun unregisterNetworkListener(listener: DownloadEvent)
    fun unregisterWifiListener(listener: UploadEvent)

    val activeNetworkType: Int
    val mobileNetworkState: ConnectionState
    val mobileNetworkType: Int
    val isWifiEnabled: Boolean
    val isConnected: Boolean
    val wifiConnectionState: ConnectionState

    /** Subscribes a listener to connection changes; the same as [registerNetworkListener]. */
    fun addListener(listener: DownloadEvent) = registerNetworkListener(listener)

    /** The same as [unregisterNetworkListener]. */
    fun removeListener(listener: DownloadEvent) = unregisterNetworkListener(listener)

    /** Told when a connection goes up or down. */
    interface DownloadEvent {
        // Carries no arguments, so a listener reads isConnected or the connection states from the
        // repository after being told of a change.
        fun onConnectedStateChanged()
    }

    /** Told when Wi-Fi is switched on or off. */
    interface UploadEvent {
        fun onWifiPowerChanged()
    }
}
