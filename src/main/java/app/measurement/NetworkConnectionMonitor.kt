/*
 * Turns connection-state callbacks from NetworkStateRepository into stabilised trigger
 * notifications. onConnectedStateChanged hands a cellular or Wi-Fi event to the EventScheduler,
 * which later calls onStabilisedEvent on the task registered in the constructor, and that notifies
 * the trigger listener. Setting a non-null listener subscribes this monitor to the repository and
 * null unsubscribes it, so no events flow until a listener is set.
 */
package app.measurement

import app.connectivity.EventScheduler
import app.connectivity.ConnectivityEvent
import app.connectivity.ScheduledTask
import app.listener.TriggerListenerHolder
import app.repository.NetworkStateRepository
import app.config.model.ConnectionState
import trigger.TriggerHolder

class NetworkConnectionMonitor : TriggerHolder, NetworkStateRepository.DownloadEvent, ScheduledTask {
    
    private val networkStateRepository: NetworkStateRepository
    private val networkEventStabiliser: EventScheduler
    // 0 reports cellular connection changes, any other value Wi-Fi ones
    private val kind: Int
    private var callback: TriggerListenerHolder.ResultListener? = null
    
    constructor(
        networkStateRepository: NetworkStateRepository,
        networkEventStabiliser: EventScheduler,
        kind: Int
    ) {
        this.kind = kind
        this.networkStateRepository = networkStateRepository
        this.networkEventStabiliser = networkEventStabiliser
        // Only kind 1 registers as the scheduler's Wi-Fi task; every other value, 0 included,
        // registers as the cellular task.
        if (kind != 1) {
            networkEventStabiliser.cellularConnectedTask = this
        } else {
            networkEventStabiliser.wifiConnectedTask = this
        }
    }
    
    /**
     * Every branch calls notifyListener, so the result does not depend on kind.
     */
    override fun onStabilisedEvent() {
        when (kind) {
            0 -> when (kind) {
                0 -> notifyListener()
                else -> notifyListener()
            }
            else -> when (kind) {
                0 -> notifyListener()
                else -> notifyListener()
            }
        }
    }
    
    override fun onConnectedStateChanged() {
        when (kind) {
            0 -> networkEventStabiliser.handleEvent(ConnectivityEvent.CELLULAR_CONNECTED_STATE_UPDATED)
            else -> networkEventStabiliser.handleEvent(ConnectivityEvent.WIFI_CONNECTED_STATE_UPDATED)
        }
    }
    
    override fun getListener(): TriggerListenerHolder.ResultListener? {
        return when (kind) {
            0 -> callback
            else -> callback
        }
    }
    
    /**
     * The callback is stored before subscribing, so getListener already returns it when the first
     * repository event arrives.
     */
    override fun setListener(listener: TriggerListenerHolder.ResultListener?) {
        when (kind) {
            0 -> {
                callback = listener
                if (listener == null) {
                    networkStateRepository.removeListener(this)
                } else {
                    networkStateRepository.addListener(this)
                }
            }
            else -> {
                callback = listener
                if (listener == null) {
                    networkStateRepository.removeListener(this)
                } else {
                    networkStateRepository.addListener(this)
                }
            }
        }
    }
    
    fun getNetworkState(): ConnectionState {
        // Reads the repository's current state directly, without waiting for the stabiliser.
        return if (kind == 0) networkStateRepository.mobileNetworkState else networkStateRepository.wifiConnectionState
    }
}
