/*
 * Holds a delay in milliseconds and a list of trigger strings; by default the delay is zero and
 * the list is empty.
 */
package app.config.model

data class CrossTaskDelayConfig(
    val delayInMillis: Long = 0L,
    val triggers: List<String> = listOf()
)
