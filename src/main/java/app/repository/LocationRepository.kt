/*
 * Declares how the SDK exposes the device's latest location and notifies two separate listener
 * sets. LocationListener receives refresh() with no argument and must read lastLocation itself.
 * LocationChangeListener is handed the new DeviceLocation directly. Each listener also carries an
 * optional ResultListener that can be read and replaced, and each set can be asked whether a
 * listener is already registered.
 */
package app.repository

import app.config.model.DeviceLocation
import app.listener.TriggerListenerHolder.ResultListener

/**
 * The device's location as the SDK tracks it, with two kinds of listeners: passive listeners are
 * refreshed whenever a location comes in, change listeners are handed each new location.
 */
interface LocationRepository {
    /** The latest location; an invalid [DeviceLocation] until one has come in. */
    val lastLocation: DeviceLocation

    fun isListenerRegistered(listener: LocationListener): Boolean
    fun registerListener(listener: LocationListener)
    fun unregisterListener(listener: LocationListener)

    fun isChangeListenerRegistered(listener: LocationChangeListener): Boolean
    fun registerChangeListener(listener: LocationChangeListener)
    fun unregisterChangeListener(listener: LocationChangeListener)

    interface LocationListener {
        fun getListener(): ResultListener?
        fun setListener(value: ResultListener?)
        fun refresh()
    }

    interface LocationChangeListener {
        fun getListener(): ResultListener?
        fun setListener(value: ResultListener?)
        fun onLocationChanged(deviceLocation: DeviceLocation)
    }
}
