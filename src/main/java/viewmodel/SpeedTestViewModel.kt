/*
 * A LiveData that publishes a NetworkUiState describing the current connection. readState builds
 * each value from a copy of initialState plus what ConnectivityManager, WifiManager and
 * TelephonyManager report. While the LiveData is observed, a default-network callback and a
 * phone-state listener post a fresh state on every change. The phone listener also saves the
 * service-state text into networkStateSource, and the NR check in readState reads it from there.
 * onActive registers both listeners and onInactive removes them.
 */
package viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import androidx.lifecycle.LiveData
import app.network.NetworkType
import app.network.NetworkUiState
import app.permission.PermissionChecker
import app.sdk.NetworkStateSource
import com.raltatia.sdk.common.measurements.videotest.VideoMeasurementResultMapper
import telephony.NrStateMatcher

/**
 * The connection the phone is on, for the speed-test screen's connection text: Wi-Fi with its
 * name, cellular with its operator and generation, or none. It is read again whenever the default
 * network or the cellular service changes while someone observes it.
 */
@Suppress("DEPRECATION")
class SpeedTestViewModel(
    private val context: Context,
    private val telephonyManager: TelephonyManager?,
    private val connectivityManager: ConnectivityManager?,
    private val wifiManager: WifiManager?,
    private val nrStateMatcher: NrStateMatcher,
    private val networkStateSource: NetworkStateSource,
    private val initialState: NetworkUiState,
    private val permissionChecker: PermissionChecker,
    /** Clock helper passed on API 30+; the readings here need no clock. */
    @Suppress("unused") private val timeProvider: VideoMeasurementResultMapper?,
) : LiveData<NetworkUiState>() {

    /**
     * These callbacks run off the main thread, so they use postValue instead of setting value.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            postValue(readState())
        }

        override fun onLost(network: Network) {
            postValue(readState())
        }
    }

    private val phoneStateListener = object : PhoneStateListener() {
        override fun onServiceStateChanged(serviceState: ServiceState?) {
            // The service-state text is saved before readState runs, so the NR check sees the
            // latest state.
            networkStateSource.serviceState = serviceState?.toString()
            postValue(readState())
        }

        override fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo) {
            networkStateSource.overrideNetworkType = telephonyDisplayInfo.overrideNetworkType
            postValue(readState())
        }
    }

    override fun onActive() {
        // Sets value synchronously, so a new observer gets the current state at once, before any
        // callback fires.
        value = readState()
        connectivityManager?.registerDefaultNetworkCallback(networkCallback)
        var events = PhoneStateListener.LISTEN_SERVICE_STATE
        // Display-info events exist from API 30 and are requested only when READ_PHONE_STATE is
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && hasPhoneState()) {
            events = events or PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED
        }
        telephonyManager?.listen(phoneStateListener, events)
    }

    override fun onInactive() {
        // unregisterNetworkCallback throws IllegalArgumentException for a callback it does not
        // hold. That case is ignored, so the telephony listener is still removed.
        try {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
        } catch (e: IllegalArgumentException) {
            // The callback was not registered.
        }
        telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
    }

    private fun hasPhoneState() = permissionChecker.hasPermissions("android.permission.READ_PHONE_STATE")

    /** Reads the connection now, starting from the initial state's values. */
    fun readState(): NetworkUiState {
        // Working on a copy leaves initialState untouched, so any field not set below keeps its
        // initial value in every reading.
        val state = initialState.copy()
        val active = connectivityManager?.activeNetworkInfo
        // A null manager, no active network or a disconnected network all yield NONE with a type
        // int of -1.
        if (active == null || !active.isConnected) {
            state.networkConnectionType = NetworkType.NONE
            state.networkConnectionTypeInt = -1
            return state
        }
        state.networkConnectionTypeInt = active.type
        // Every type other than Wi-Fi goes to the else branch and is reported as MOBILE.
        if (active.type == ConnectivityManager.TYPE_WIFI) {
            state.networkConnectionType = NetworkType.WIFI
            // Strips the surrounding quotes from the SSID. A missing manager, connection info or
            // SSID gives an empty string.
            state.wifiSsid = wifiManager?.connectionInfo?.ssid?.removeSurrounding("\"") ?: ""
        } else {
            state.networkConnectionType = NetworkType.MOBILE
            state.networkName = telephonyManager?.networkOperatorName ?: ""
            val type = try {
                // With the permission, the telephony data network type is used, or 0 if there is
                // no manager. Without the permission, or on a SecurityException, the network
                // info's subtype is used.
                if (hasPhoneState()) telephonyManager?.dataNetworkType ?: 0 else active.subtype
            } catch (e: SecurityException) {
                active.subtype
            }
            // An NR match on the stored service state replaces the type with NETWORK_TYPE_NR,
            // whatever the data type reports.
            state.networkTypeInt = if (nrStateMatcher.isNrConnected(networkStateSource.serviceState)) {
                TelephonyManager.NETWORK_TYPE_NR
            } else {
                type
            }
        }
        return state
    }
}
