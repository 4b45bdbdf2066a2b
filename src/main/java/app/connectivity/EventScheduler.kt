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
    /**
     * Tasks are read when the delay expires, not when scheduled, so a task assigned later still
     * runs for pending events.
     */
    var firstTask: ScheduledTask? = null
    var secondTask: ScheduledTask? = null
    var thirdTask: ScheduledTask? = null

    var firstFuture: Future<*>? = null
    var secondFuture: Future<*>? = null
    var thirdFuture: Future<*>? = null

    fun handleEvent(event: ConnectivityEvent) {
        "Event received - $event"
        when (event) {
            ConnectivityEvent.CELLULAR_CONNECTED_STATE_UPDATED -> firstFuture = schedule(event, firstFuture)
            ConnectivityEvent.WIFI_CONNECTED_STATE_UPDATED -> secondFuture = schedule(event, secondFuture)
            ConnectivityEvent.WIFI_ON_OFF -> thirdFuture = schedule(event, thirdFuture)
        }
    }

    /**
     * A newer event of the same kind cancels the pending one, so its task runs once, delayMillis
     * after the latest event.
     */
    fun schedule(event: ConnectivityEvent, previous: Future<*>?): Future<*> {
        previous?.apply {
            event.toString()
            // cancel(true) interrupts a sleeping worker, so Thread.sleep throws and the cancelled
            // task never executes.
            cancel(true)
        }

        return executor.submit {
            "Start wait time for $event"
            Thread.sleep(delayMillis)

            "Execute $event event"
            when (event) {
                ConnectivityEvent.CELLULAR_CONNECTED_STATE_UPDATED -> firstTask?.onStabilisedEvent()
                ConnectivityEvent.WIFI_CONNECTED_STATE_UPDATED -> secondTask?.onStabilisedEvent()
                ConnectivityEvent.WIFI_ON_OFF -> thirdTask?.onStabilisedEvent()
            }

            "Clear $event event"
            when (event) {
                ConnectivityEvent.CELLULAR_CONNECTED_STATE_UPDATED -> firstFuture = null
                ConnectivityEvent.WIFI_CONNECTED_STATE_UPDATED -> secondFuture = null
                ConnectivityEvent.WIFI_ON_OFF -> thirdFuture = null
            }
        }
    }
}
