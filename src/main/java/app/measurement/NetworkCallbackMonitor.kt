/*
 * Shares one platform registration of each kind among many listeners. The first connection
 * listener registers a default-network callback, and the last one to leave unregisters it; the
 * Wi-Fi listeners do the same with a broadcast receiver for Wi-Fi state changes. Register and
 * unregister are synchronized, so the add-then-count check and the platform call happen as one
 * step. Neither kind of event carries data: listeners learn only that something changed and must
 * read the new state themselves.
 */
package app.measurement

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiManager
import android.os.Build
import app.connectivity.ConnectivityListener
import app.repository.NetworkStateRepository
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells the network state's listeners what the platform reports: connection listeners when the
 * default network comes or goes, Wi-Fi listeners when Wi-Fi is switched on or off. It listens to
 * the platform only while it has listeners of that kind.
 */
class NetworkCallbackMonitor(
    private val context: Context,
    private val connectivityManager: ConnectivityManager,
) : ConnectivityListener {
    private val connectionListeners = CopyOnWriteArrayList<NetworkStateRepository.DownloadEvent>()
    private val wifiListeners = CopyOnWriteArrayList<NetworkStateRepository.UploadEvent>()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // A network coming and a network going give the same signal, so a listener cannot tell the
        // two apart from the call.
        override fun onAvailable(network: Network) = connectionListeners.forEach { it.onConnectedStateChanged() }
        override fun onLost(network: Network) = connectionListeners.forEach { it.onConnectedStateChanged() }
    }

    private val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = wifiListeners.forEach { it.onWifiPowerChanged() }
    }

    @Synchronized
    override fun registerNetworkListener(networkListener: NetworkStateRepository.DownloadEvent) {
        // Example: A joins and the size becomes 1, so the callback is registered; B joins at size
        // 2 and nothing happens; registering A again adds nothing.
        if (connectionListeners.addIfAbsent(networkListener) && connectionListeners.size == 1) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        }
    }

    @Synchronized
    override fun unregisterNetworkListener(networkListener: NetworkStateRepository.DownloadEvent) {
        // Removing a listener that was never added returns false and leaves the callback alone;
        // only the removal that empties the list unregisters it.
        if (connectionListeners.remove(networkListener) && connectionListeners.isEmpty()) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }

    @Synchronized
    override fun registerWifiListener(wifiListener: NetworkStateRepository.UploadEvent) {
        if (!wifiListeners.addIfAbsent(wifiListener) || wifiListeners.size != 1) return
        val filter = IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)
        // From Android 13 on, the receiver is registered as not exported, so only the system and
        // this app can send to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(wifiReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(wifiReceiver, filter)
        }
    }

    @Synchronized
    override fun unregisterWifiListener(wifiListener: NetworkStateRepository.UploadEvent) {
        if (wifiListeners.remove(wifiListener) && wifiListeners.isEmpty()) context.unregisterReceiver(wifiReceiver)
    }
}
