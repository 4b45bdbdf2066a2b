/*
 * Watches active location updates and fires its trigger listener in two cases: a new fix is both
 * far enough from the repository's last location and accurate enough, or no valid last location
 * exists yet. Setting a non-null listener registers this object with the repository, and setting
 * null unregisters it, so updates arrive only while someone listens.
 */
package app.measurement

import android.location.Location
import app.config.model.DeviceLocation
import app.listener.TriggerListenerHolder.ResultListener
import app.location.LocationValidator
import app.repository.LocationRepository
import app.repository.LocationRepository.LocationChangeListener

/**
 * An observer for updates for active location changes.
 */
internal class LocationChangeSubscriber(locationRepository: LocationRepository, private val locationValidator: LocationValidator) :
    LocationSubscriberBase(locationRepository),
    LocationChangeListener {
    private var _listener: ResultListener? = null

    override fun getListener(): ResultListener? = _listener

    /**
     * The isChangeListenerRegistered checks keep repeated calls from registering or unregistering
     * twice.
     */
    override fun setListener(value: ResultListener?) {
            _listener = value
            if (value == null) {
                if (locationRepository.isChangeListenerRegistered(this)) {
                    locationRepository.unregisterChangeListener(this)
                }
            } else if (!locationRepository.isChangeListenerRegistered(this)) {
                locationRepository.registerChangeListener(this)
            }
        }

    override fun onLocationChanged(deviceLocation: DeviceLocation) {
        val lastLocation = locationRepository.lastLocation

        if (lastLocation.isValid) {
            val result = FloatArray(1)
            // distanceBetween writes the distance in meters into result[0]. For example, with
            // minDistance 100, a fix 80 m away does not notify.
            Location.distanceBetween(lastLocation.latitude, lastLocation.longitude, deviceLocation.latitude, deviceLocation.longitude, result)

            val distanceThresholdReached = result[0] >= locationValidator.settings.minDistance
            val accuracyThresholdReached = locationValidator.isAccurate(deviceLocation)
            if (distanceThresholdReached && accuracyThresholdReached) {
                notifyListener()
            }
        } else {
            // Without a valid previous location there is nothing to compare against, so every
            // update notifies.
            notifyListener()
        }
    }
}
