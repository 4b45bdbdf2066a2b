/*
 * Debounces connectivity events per type. Each new event cancels the future still pending for its
 * type and submits a fresh job. That job sleeps delayMillis, calls onStabilisedEvent on the
 * matching ScheduledTask if one is assigned, and then clears that type's future. The three task
 * fields are meant to be set before events arrive. A null task makes the job do nothing after its
 * wait.
 */
package app.connectivity

import java.util.concurrent.Future
import java.util.concurrent.ThreadPoolExecutor

/**
 * Schedules tasks in response to [ConnectivityEvent]s, using a given delay and executor.
 */
class EventScheduler(
    val delayMillis: Long,
    val executor: ThreadPoolExecutor
) {
    var cellularConnectedTask: ScheduledTask? = null
    var wifiConnectedTask: ScheduledTask? = null
    var wifiOnOffTask: ScheduledTask? = null

    var cellularConnectedFuture: Future<*>? = null
    var wifiConnectedFuture: Future<*>? = null
    var wifiOnOffFuture: Future<*>? = null

    fun handleEvent(event: ConnectivityEvent) {
        "Event received - $event"
        when (event) {
            // The returned future is stored per type so the next event of the same type can cancel
            // it.
            ConnectivityEvent.CELLULAR_CONNECTED_STATE_UPDATED -> cellularConnectedFuture = schedule(event, cellularConnectedFuture)
            ConnectivityEvent.WIFI_CONNECTED_STATE_UPDATED -> wifiConnectedFuture = schedule(event, wifiConnectedFuture)
            ConnectivityEvent.WIFI_ON_OFF -> wifiOnOffFuture = schedule(event, wifiOnOffFuture)
        }
    }

    /**
     * Example with delayMillis 500: a WIFI_ON_OFF event at 0 ms and another at 300 ms cancel the
     * first job during its sleep. cancel(true) interrupts Thread.sleep, so onStabilisedEvent runs
     * once, at about 800 ms.
     */
    fun schedule(event: ConnectivityEvent, previous: Future<*>?): Future<*> {
        previous?.apply {
            event.toString()
            cancel(true)
        }

        return executor.submit {
            "Start wait time for $event"
            Thread.sleep(delayMillis)

            "Execute $event event"
            when (event) {
                ConnectivityEvent.CELLULAR_CONNECTED_STATE_UPDATED -> cellularConnectedTask?.onStabilisedEvent()
                ConnectivityEvent.WIFI_CONNECTED_STATE_UPDATED -> wifiConnectedTask?.onStabilisedEvent()
                ConnectivityEvent.WIFI_ON_OFF -> wifiOnOffTask?.onStabilisedEvent()
            }

            "Clear $event event"
            // Clearing the field means the next event of this type finds no earlier future to
            // cancel.
            when (event) {
                ConnectivityEvent.CELLULAR_CONNECTED_STATE_UPDATED -> cellularConnectedFuture = null
                ConnectivityEvent.WIFI_CONNECTED_STATE_UPDATED -> wifiConnectedFuture = null
                ConnectivityEvent.WIFI_ON_OFF -> wifiOnOffFuture = null
            }
        }
    }
}
