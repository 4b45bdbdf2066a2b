package app.measurement

import app.connectivity.EventScheduler
import app.connectivity.ScheduledTask
import app.repository.NetworkStateRepository
import trigger.TriggerHolder

class NetworkEventHandler(
    private val networkStateRepository: NetworkStateRepository,
    networkEventStabiliser: EventScheduler
) : TriggerHolder(), ScheduledTask {
    
    init {
        // Takes the stabiliser's third task slot, so stabilised events reach this handler's
        // listeners.
        networkEventStabiliser.thirdTask = this
    }
    
    override fun onStabilisedEvent() {
        notifyListener()
    }
}
