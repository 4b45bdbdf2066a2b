/*
 * Declares access to the current LocationSettings, a refresh call and a listener set. Each
 * listener is passed the LocationSettings object on a change and carries an optional
 * ResultListener of its own.
 */
package app.repository

import app.config.model.LocationSettings
import app.listener.TriggerListenerHolder.ResultListener

/** The device's location settings, with listeners told when location is switched on or off. */
interface LocationSettingsRepository {
    fun addListener(listener: LocationSettingsListener)
    fun removeListener(listener: LocationSettingsListener)
    fun refreshSettings()
    fun getLocationSettings(): LocationSettings

    interface LocationSettingsListener {
        fun getListener(): ResultListener?
        fun setListener(value: ResultListener?)
        fun onLocationSettingsChanged(locationSettings: LocationSettings)
    }
}
