/*
 * Turns changes to the device's location settings into trigger notifications, and notifies on
 * every change whatever the enabled state. Setting a non-null listener adds this object to the
 * settings repository, and setting null removes it, so callbacks arrive only while a listener is
 * set.
 */
package app.measurement

import app.config.model.LocationSettings
import app.listener.TriggerListenerHolder.ResultListener
import app.repository.LocationSettingsRepository
import app.repository.LocationSettingsRepository.LocationSettingsListener
import trigger.TriggerHolder

/**
 * An observer for updates for changes to the device's location settings.
 */
internal class LocationSettingsSubscriber(private val locationSettingsRepository: LocationSettingsRepository) :
    TriggerHolder(),
    LocationSettingsListener {
    private var _listener: ResultListener? = null

    override fun onLocationSettingsChanged(locationSettings: LocationSettings) {
        val isEnabled = locationSettings.isEnabled
        notifyListener()
    }

    override fun getListener(): ResultListener? = _listener

    /**
     * Unlike the location subscribers, this adds or removes without first checking whether it is
     * registered.
     */
    override fun setListener(value: ResultListener?) {
            _listener = value
            if (value == null) {
                locationSettingsRepository.removeListener(this)
            } else {
                locationSettingsRepository.addListener(this)
            }
        }
}
