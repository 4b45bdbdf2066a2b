/*
 * Holds the list of cross-task delays, which is empty when none is given.
 */
package app.config.model

data class TaskConfig(
    val crossTaskDelays: List<CrossTaskDelayConfig> = emptyList()
)
