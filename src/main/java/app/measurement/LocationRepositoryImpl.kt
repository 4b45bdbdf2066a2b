/*
 * Turns platform location fixes into DeviceLocation values and passes them on. Once start passes
 * its checks, every enabled provider is subscribed with the same platform listener. Each fix then
 * reaches onLocation, which tells change listeners, stores the fix, asks plain listeners to
 * refresh and hands the fix to session listeners, in that order. When start cannot go on, it
 * reports an error to the session listeners instead. The three listener lists are copy-on-write,
 * so listeners may be added or removed from other threads, or during a callback, without breaking
 * the loop in progress.
 */
package app.measurement

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import app.config.model.DeviceLocation
import app.config.model.LocationSettings
import app.measure.MeasurementSession
import app.permission.PermissionChecker
import app.repository.LocationRepository
import app.result.json.LocationMapper
import di.ServiceLocator
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The device's location from the platform's location service: the SDK's location subscribers read
 * it as a [LocationRepository], its results and location settings as a [MeasurementSession].
 * Between [start] and [stop] every enabled provider sends its fixes, when a location permission is
 * granted; a [start] while it listens does nothing.
 */
class LocationRepositoryImpl(
    private val context: Context,
    private val locationMapper: LocationMapper,
) : LocationRepository, MeasurementSession {

    /**
     * Starts as an empty DeviceLocation, so getLocation never returns null. It is volatile because
     * fixes are written on the main thread and read on others.
     */
    @Volatile
    override var lastLocation = DeviceLocation()
        private set

    /**
     * addIfAbsent keeps each listener only once, so a second register is ignored and one
     * unregister removes it.
     */
    private val listeners = CopyOnWriteArrayList<LocationRepository.LocationListener>()
    private val changeListeners = CopyOnWriteArrayList<LocationRepository.LocationChangeListener>()
    private val sessionListeners = CopyOnWriteArrayList<MeasurementSession.Listener>()
    /**
     * One listener object serves all providers, so the single removeUpdates in stop ends them all.
     */
    private val platformListener = android.location.LocationListener { onLocation(it) }
    private var listening = false

    private val locationManager: LocationManager?
        get() = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    override fun isListenerRegistered(listener: LocationRepository.LocationListener) = listener in listeners
    override fun registerListener(listener: LocationRepository.LocationListener) {
        listeners.addIfAbsent(listener)
    }
    override fun unregisterListener(listener: LocationRepository.LocationListener) {
        listeners.remove(listener)
    }

    override fun isChangeListenerRegistered(listener: LocationRepository.LocationChangeListener) =
        listener in changeListeners
    override fun registerChangeListener(listener: LocationRepository.LocationChangeListener) {
        changeListeners.addIfAbsent(listener)
    }
    override fun unregisterChangeListener(listener: LocationRepository.LocationChangeListener) {
        changeListeners.remove(listener)
    }

    override fun getLocation(): DeviceLocation = lastLocation

    /**
     * With no manager, location counts as off. A null permission answer counts as granted, which
     * is the reading start relies on. The background permission is asked of the platform directly.
     */
    override fun getLocationSettings() = LocationSettings(
        isLocationEnabled = locationManager?.isLocationEnabled == true,
        isForegroundPermissionGranted =
            ServiceLocator.get(PermissionChecker::class.java).hasLocationPermission() != false,
        isBackgroundPermissionGranted = isGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
    )

    private fun isGranted(permission: String) =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    @SuppressLint("MissingPermission")
    @Synchronized
    override fun start() {
        // A start while listening returns before any check or error report.
        if (listening) return
        val manager = locationManager
        // On failure, listening stays false, so a later start tries again.
        if (manager == null || !getLocationSettings().isForegroundPermissionGranted) {
            sessionListeners.forEach { it.onError("location unavailable") }
            return
        }
        listening = true
        // Every enabled provider gets the same 60 s interval and zero minimum distance, with fixes
        // delivered on the main thread.
        manager.getProviders(true).forEach {
            manager.requestLocationUpdates(it, UPDATE_INTERVAL_MS, 0f, platformListener, Looper.getMainLooper())
        }
    }

    @Synchronized
    override fun stop() {
        listening = false
        // Clears the flag first, so a start that follows subscribes again.
        locationManager?.removeUpdates(platformListener)
    }

    override fun addListener(listener: MeasurementSession.Listener) {
        sessionListeners.addIfAbsent(listener)
    }

    /** Change listeners get the new fix while [lastLocation] still holds the one before it. */
    fun onLocation(location: Location) {
        // The cast throws if the mapper returns anything but a DeviceLocation.
        val deviceLocation = locationMapper.encode(location) as DeviceLocation
        changeListeners.forEach { it.onLocationChanged(deviceLocation) }
        lastLocation = deviceLocation
        // Plain listeners get no argument; they can read the fix just stored through getLocation.
        listeners.forEach { it.refresh() }
        // Session listeners see every fix as a completion, not just the first one.
        sessionListeners.forEach { it.onComplete(deviceLocation) }
    }

    private companion object {
        const val UPDATE_INTERVAL_MS = 60_000L
    }
}
