package app.measurement

import app.connectivity.ConnectivityEvent
import app.connectivity.EventScheduler
import app.connectivity.ScheduledTask
import app.listener.TriggerListenerHolder
import app.repository.NetworkStateRepository
import trigger.TriggerHolder

class NetworkEventHandler(
    private val networkStateRepository: NetworkStateRepository,
    private val networkEventStabiliser: EventScheduler
) : TriggerHolder(), ScheduledTask, NetworkStateRepository.UploadEvent {
    
    init {
        // Takes the stabiliser's third task slot, so stabilised events reach this handler's
        // listeners.
        networkEventStabiliser.wifiOnOffTask = this
    }
    
    override fun onStabilisedEvent() {
        notifyListener()
    }

    /** Wi-Fi was switched on or off: handed to the stabiliser, as the connection monitors do. */
    override fun onWifiPowerChanged() = networkEventStabiliser.handleEvent(ConnectivityEvent.WIFI_ON_OFF)

    /** A listener subscribes this handler to the repository's Wi-Fi updates; null unsubscribes it. */
    override fun setListener(listener: TriggerListenerHolder.ResultListener?) {
        super.setListener(listener)
        if (listener == null) {
            networkStateRepository.unregisterWifiListener(this)
        } else {
            networkStateRepository.registerWifiListener(this)
        }
    }
}
