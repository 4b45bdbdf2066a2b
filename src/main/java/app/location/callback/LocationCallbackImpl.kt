/*
 * Follows the device location while started and keeps the newest fix in lastLocation. start checks
 * consent, then the permission, then for an enabled provider, and records the first failing check
 * in the status text. Only when all pass does it seed lastLocation from the provider's last known
 * fix and subscribe for updates. stop ends the subscription, release also forgets the fix, and
 * reset forgets only the fix. Every method that touches status is synchronized on the instance.
 */
package app.location.callback

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import app.permission.PermissionChecker
import app.settings.AppSettings
import di.ServiceLocator

/**
 * Follows the device location through the platform LocationManager while started. Location is
 * collected only with the user's consent to data collection and the location permission.
 */
class LocationCallbackImpl(
    private val application: Application,
    private val appSettings: AppSettings,
) : LocationCallback {

    /**
     * The listener writes it on the main thread and other threads read it without the lock, hence
     * volatile.
     */
    @Volatile
    var lastLocation: Location? = null
        private set

    private var status = STATUS_STOPPED

    private val listener = LocationListener { location -> lastLocation = location }

    private val locationManager: LocationManager?
        get() = application.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    @SuppressLint("MissingPermission")
    @Synchronized
    override fun start() {
        // Only a running subscription is kept as it is; from any other status, a failed check
        // included, every check is tried again.
        if (status == STATUS_STARTED) return
        if (!appSettings.getGdprState()) {
            status = STATUS_NO_CONSENT
            return
        }
        // A null answer is not false, so an unknown permission state lets the start go on.
        if (ServiceLocator.get(PermissionChecker::class.java).hasLocationPermission() == false) {
            status = STATUS_NO_PERMISSION
            return
        }
        val manager = locationManager
        // Uses the first enabled provider in the list the manager returns; with none enabled the
        // status becomes no_provider.
        val provider = manager?.getProviders(true)?.firstOrNull()
        if (manager == null || provider == null) {
            status = STATUS_NO_PROVIDER
            return
        }
        // Seeding from the last known fix gives readers a location before the first update
        // arrives.
        manager.getLastKnownLocation(provider)?.let { lastLocation = it }
        // Asks for updates at most every 60 s, with no minimum distance, delivered on the main
        // thread.
        manager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0f, listener, Looper.getMainLooper())
        status = STATUS_STARTED
    }

    @Synchronized
    override fun getStatus(): String = status

    @Synchronized
    override fun stop() {
        // The listener is registered only in the started state, so from any other state there is
        // nothing to remove.
        if (status == STATUS_STARTED) {
            locationManager?.removeUpdates(listener)
        }
        status = STATUS_STOPPED
    }

    @Synchronized
    override fun release() {
        stop()
        lastLocation = null
        status = STATUS_RELEASED
    }

    @Synchronized
    override fun reset() {
        // Keeps the subscription and the status as they are; the next update fills lastLocation
        // again.
        lastLocation = null
    }

    companion object {
        const val STATUS_STARTED = "started"
        const val STATUS_STOPPED = "stopped"
        const val STATUS_RELEASED = "released"
        const val STATUS_NO_CONSENT = "no_consent"
        const val STATUS_NO_PERMISSION = "no_permission"
        const val STATUS_NO_PROVIDER = "no_provider"
        private const val UPDATE_INTERVAL_MS = 60_000L
    }
}
