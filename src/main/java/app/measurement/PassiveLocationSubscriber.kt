/*
 * Passes passive location updates from the repository to its trigger listener. It registers as a
 * repository listener while a listener is set and unregisters when the listener is cleared.
 */
package app.measurement

import app.listener.TriggerListenerHolder.ResultListener
import app.repository.LocationRepository
import app.repository.LocationRepository.LocationListener

/**
 * An observer for updates for passive location information.
 */
internal class PassiveLocationSubscriber(locationRepository: LocationRepository) :
    LocationSubscriberBase(locationRepository),
    LocationListener {
    private var _listener: ResultListener? = null
    override fun getListener(): ResultListener? = _listener

    override fun setListener(value: ResultListener?) {
            _listener = value
            if (value == null) {
                // Locking on locationRepository makes the check and the register or unregister
                // call one step for any caller that locks on the same object, so concurrent calls
                // cannot register twice.
                synchronized(locationRepository) {
                    if (locationRepository.isListenerRegistered(this)) {
                        locationRepository.unregisterListener(this)
                    }
                }
            } else {
                synchronized(locationRepository) {
                    if (!locationRepository.isListenerRegistered(this)) {
                        locationRepository.registerListener(this)
                    }
                }
            }
        }

    /**
     * Notifies unconditionally, without looking at any location data.
     */
    override fun refresh() {
        notifyListener()
    }
}
