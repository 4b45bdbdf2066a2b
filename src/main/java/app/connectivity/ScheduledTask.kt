/*
 * Implemented by each piece of work the scheduler calls; it takes no arguments and returns
 * nothing.
 */
package app.connectivity

/** Work the [EventScheduler] runs once a connectivity event has settled. */
interface ScheduledTask {
    fun onStabilisedEvent()
}
