/*
 * How a task is scheduled: its delays and period in milliseconds, its repeat count, and flags for
 * backoff, manual runs and consent.
 */
package app.config.model

data class ScheduleConfig(
    val initialDelayInMillis: Long = 0L,
    val repeatPeriodInMillis: Long = 0L,
    val repeatCount: Int = -1,
    val backoffEnabled: Boolean = false,
    val manualExecution: Boolean = false,
    val consentRequired: Boolean = true,
    val scheduleType: String = "ROLLING_WINDOW",
    val spacingDelayInMillis: Long = 0L
)
