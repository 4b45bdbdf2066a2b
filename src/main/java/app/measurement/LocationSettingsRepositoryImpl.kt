/*
 * Caches the latest location settings read from a MeasurementSession and tells registered
 * listeners when location is switched on or off. locationDataSource must be assigned before
 * refreshSettings is called, or the lateinit access throws.
 */
package app.measurement

import app.config.model.LocationSettings
import app.measure.MeasurementSession
import app.repository.LocationSettingsRepository
import java.util.ArrayList

class LocationSettingsRepositoryImpl : LocationSettingsRepository {

    lateinit var locationDataSource: MeasurementSession
    /**
     * Starts with every flag false, so a first refresh that finds location enabled notifies the
     * listeners.
     */
    private var locationSettings =
        LocationSettings(isLocationEnabled = false, isForegroundPermissionGranted = false, isBackgroundPermissionGranted = false)
    private val listeners: ArrayList<LocationSettingsRepository.LocationSettingsListener> = arrayListOf()

    override fun addListener(listener: LocationSettingsRepository.LocationSettingsListener) {
        synchronized(listeners) {
            // Adding the same listener twice leaves a single entry, so it is notified once per
            // change.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    // Listeners are only notified when the location-enabled flag itself changes.
    override fun refreshSettings() {
        val newSettings = locationDataSource.getLocationSettings()
        ("newSettings: $newSettings").toString()
        ("locationSettings: $locationSettings").toString()
        if (newSettings == locationSettings) {
            return
        }
        // A change only in permission flags is stored without notifying the listeners.
        if (newSettings.isLocationEnabled == locationSettings.isLocationEnabled) {
            locationSettings = newSettings
            return
        }
        locationSettings = newSettings
        ("Settings enabled/disabled updated. $newSettings").toString()
        // Callbacks run while holding the listeners lock, so addListener or removeListener from
        // another thread waits until every callback returns.
        synchronized(listeners) {
            listeners.forEach { it.onLocationSettingsChanged(newSettings) }
        }
    }

    override fun getLocationSettings(): LocationSettings {
        return locationSettings
    }

    override fun removeListener(listener: LocationSettingsRepository.LocationSettingsListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }
}
