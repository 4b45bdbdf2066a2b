package app.ratelimit

/**
 * A value of -1 in a time field means unset, and lastSuccessfulExecutionTime -1 means no success
 * yet.
 */
data class Schedule(
    // The type of scheduler
    val scheduleType: ScheduleType = ScheduleType.FIXED_WINDOW,

    // TimeStamp added
    val timeAddedInMillis: Long = -1,

    // Delay in milliseconds after the timeAddedInMillis
    val initialDelayInMillis: Long = 0,

    // Repeat period in millis
    val repeatPeriodInMillis: Long = 0,

    // How many times to repeat
    val repeatCount: Int = 0,

    // The first execution time
    val startingExecutionTime: Long = -1,

    // Last successful execution time
    val lastSuccessfulExecutionTime: Long = -1,

    // When the next scheduled execution should happen
    val scheduleExecutionTime: Long = -1,

    // Minimum spacing between executions
    val spacingDelayInMillis: Long = 0,

    // Current execution count, starting at zero
    val currentExecutionCount: Int = 0,

    // Does this schedule back off on failures
    val backoffEnabled: Boolean = false,

    // Whether to reschedule for triggers
    val rescheduleForTriggers: Boolean = false,

    // Whether the execution is manual
    val manualExecution: Boolean = false,

    // Whether consent is required
    val consentRequired: Boolean = true
) {
    // Initial delay and repeat period are both under 30 seconds and the repeat count is -1
    fun isOneOff(): Boolean {
        // Any repeat count other than -1 is never one-off, whatever the delays.
        return initialDelayInMillis < 30000 && repeatPeriodInMillis < 30000 && repeatCount == -1
    }

    // A repeat count of -1 never fills up, so the task repeats for as long as the SDK runs
    fun isLongRunning(): Boolean = repeatCount == -1

    companion object {
        /**
         * This differs from the constructor defaults only in consentRequired.
         */
        val DEFAULT = Schedule(consentRequired = false)

        /**
         * Copied from DEFAULT, with manualExecution and consentRequired set.
         */
        val CONSENT_REQUIRED = DEFAULT.copy(
            manualExecution = true,
            consentRequired = true
        )
    }
}
