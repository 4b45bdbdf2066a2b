/*
 * Registers a PhoneStateListener on the main thread just after construction and removes it there
 * on stop; the stopped flag guards registration and every callback. A service-state report goes
 * through onServiceState, which stores the text in networkStateSource, reads the NR state and
 * range on API 30 and up, then recomputes isNrConnected. A display-info report stores the override
 * type and recomputes the same flag from the stored text. Construction and stop post to the same
 * main-thread queue, so removal always runs after the registration attempt.
 */
package servicestate

import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import app.permission.PermissionChecker
import app.sdk.AppInfo
import app.sdk.DeviceSdk
import app.sdk.NetworkStateSource
import com.raltatia.sdk.common.LoggerImpl
import monitoring.ServiceStateDetector
import telephony.NrStateMatcher

/**
 * Watches the phone's service state and display type from construction until [stop]. Each report
 * goes into [networkStateSource] (which the NR matcher reads); from the latest service state it
 * keeps the NR state and NR frequency range read out of it and whether the phone is on NR.
 * [networkState] and [signalStrength] are kept as the caller gave them.
 */
@Suppress("DEPRECATION")
class ServiceStateDetectorImpl(
    private val telephonyManager: TelephonyManager,
    val networkState: Boolean,
    val signalStrength: String?,
    private val nrStateMatcher: NrStateMatcher,
    private val networkStateSource: NetworkStateSource,
    private val serviceStateParcelMapper: LoggerImpl,
    private val deviceSdk: DeviceSdk,
    private val permissionChecker: PermissionChecker,
    private val appInfo: AppInfo,
) : ServiceStateDetector {

    /** NR state of the latest service state, or null when unknown. */
    @Volatile
    var nrState: Int? = null
        private set

    /** NR frequency range of the latest service state, or null when unknown. */
    @Volatile
    var nrFrequencyRange: Int? = null
        private set

    /** Whether the latest reports show the phone on NR. */
    @Volatile
    var isNrConnected: Boolean = false
        private set

    @Volatile
    private var stopped = false

    // PhoneStateListener needs a Looper thread, so registering and unregistering both run on the
    // main thread, in order.
    private val mainHandler = Handler(Looper.getMainLooper())
    private var listener: PhoneStateListener? = null

    init {
        // Posted rather than called, so the object can be built on any thread; stop's later post
        // lands behind this one on the same queue.
        mainHandler.post { startListening() }
    }

    private fun startListening() {
        // If stop came first, nothing is registered and listener stays null, so stop's removal
        // does nothing.
        if (stopped) {
            return
        }
        val phoneStateListener = object : PhoneStateListener() {
            override fun onServiceStateChanged(serviceState: ServiceState?) {
                onServiceState(serviceState)
            }

            override fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo) {
                // Reports can still arrive between stop and the posted removal; this drops them.
                if (stopped) {
                    return
                }
                // Stored before matching, because the matcher reads the display type from the same
                // source.
                networkStateSource.overrideNetworkType = telephonyDisplayInfo.overrideNetworkType
                // Uses the last stored service-state text, so a display change alone can flip
                // isNrConnected.
                isNrConnected = nrStateMatcher.isNrConnected(networkStateSource.serviceState)
            }
        }
        // Display info is added only when canListenToDisplayInfo passes, so listen is not asked
        // for an event the app may lack permission for.
        var events = PhoneStateListener.LISTEN_SERVICE_STATE
        if (canListenToDisplayInfo()) {
            events = events or PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED
        }
        try {
            telephonyManager.listen(phoneStateListener, events)
            // Set only after listen succeeds, so stop only ever removes a listener that was
            // registered.
            listener = phoneStateListener
        } catch (e: SecurityException) {
            // Without the permission the system sends no reports; nothing is watched.
        }
    }

    private fun onServiceState(serviceState: ServiceState?) {
        if (stopped) {
            return
        }
        // A null service state stores null, which the matcher treats as not on NR unless the
        // display type says so.
        networkStateSource.serviceState = serviceState?.toString()
        // The registration info list the mapper reads is public from API 30.
        if (deviceSdk.isAtLeastApi30()) {
            // Below API 30 these keep their earlier values, null if never set.
            nrState = serviceStateParcelMapper.getNrState(serviceState)
            nrFrequencyRange = serviceStateParcelMapper.getNrFrequencyRange(serviceState)
        }
        isNrConnected = nrStateMatcher.isNrConnected(networkStateSource.serviceState)
    }

    // Display info exists from API 30; it needs READ_PHONE_STATE unless both the device and the
    // app's target are API 31 or later.
    private fun canListenToDisplayInfo(): Boolean {
        if (!deviceSdk.isAtLeastApi30()) {
            return false
        }
        if (deviceSdk.isAtLeastApi31() && appInfo.isAndroidS) {
            return true
        }
        return permissionChecker.hasPermissions("android.permission.READ_PHONE_STATE")
    }

    override fun stop() {
        // Set before posting, so callbacks that arrive before the removal runs are ignored at
        // once.
        stopped = true
        mainHandler.post {
            // LISTEN_NONE unregisters; clearing listener makes a second stop do nothing.
            listener?.let { telephonyManager.listen(it, PhoneStateListener.LISTEN_NONE) }
            listener = null
        }
    }
}
