package app.ratelimit

import app.datetime.DateTimeRepository

/**
 * Kind 0 plans executions on a fixed grid from the time added. Any other kind plans each next run
 * one repeat period after the last run.
 */
class TimeScheduleStrategy(
    val dateTimeRepository: DateTimeRepository, val kind: Int
) : RateLimitStrategy() {

    override fun normalize(schedule: Schedule): Schedule {
        return when (kind) {
            0 -> {
                // The clock is read once, so the time added and the first execution time share one
                // base.
                val currentTimeMillis = System.currentTimeMillis()

                // The first execution happens after the initial delay
                val scheduleExecutionTime = currentTimeMillis + schedule.initialDelayInMillis
                // Normalizing resets the execution count to zero.
                schedule.copy(
                    timeAddedInMillis = currentTimeMillis,
                    scheduleExecutionTime = scheduleExecutionTime,
                    currentExecutionCount = 0
                )
            }


            else -> {
                // Restart the schedule from now, the first execution happens after the initial delay
                val scheduleExecutionTime = System.currentTimeMillis() + schedule.initialDelayInMillis
                schedule.copy(
                    timeAddedInMillis = System.currentTimeMillis(),
                    scheduleExecutionTime = scheduleExecutionTime,
                    currentExecutionCount = 0
                )
            }
        }
    }

    /**
     * The count is stored as given, so the caller decides when it grows.
     */
    override fun tryAcquire(
        schedule: Schedule, currentExecutionCount: Int, executionTimeMillis: Long
    ): Schedule {
        return when (kind) {
            0 -> {
                // Example: added 1000, initial delay 500, count 2, period 100 gives 1700.
                var scheduleExecutionTime = run {
                    // Planned time of the execution with the given count:
                    // time added + initial delay + count * repeat period
                    schedule.timeAddedInMillis + schedule.initialDelayInMillis + currentExecutionCount * schedule.repeatPeriodInMillis
                }

                // Skip forward over planned times that already passed
                if (scheduleExecutionTime < System.currentTimeMillis()) {
                    System.currentTimeMillis().let { now ->
                        var next = currentExecutionCount
                        // Steps forward in whole repeat periods from the given count, so the
                        // result stays on the same grid.
                        do {
                            scheduleExecutionTime =
                                schedule.timeAddedInMillis + schedule.initialDelayInMillis + next * schedule.repeatPeriodInMillis
                            next++
                        } while (scheduleExecutionTime < System.currentTimeMillis() && schedule.repeatPeriodInMillis > 0)
                    }
                }

                // This is how far the planned time is after this execution. It is negative when
                // the execution ran late.
                val delay = scheduleExecutionTime - executionTimeMillis
                // Keep at least the spacing delay (capped at the repeat period) after this execution
                schedule.copy(
                    lastSuccessfulExecutionTime = executionTimeMillis,
                    scheduleExecutionTime = if (delay < schedule.spacingDelayInMillis.coerceAtMost(
                            schedule.repeatPeriodInMillis
                        )
                     ) {

                            // Example: spacing 300, period 1000, execution 5000, planned 5100. The
                            // delay is 100, so the next time is 5100 + 300 - 100 = 5400, which is
                            // exactly 300 after the execution.
                            scheduleExecutionTime + schedule.spacingDelayInMillis.coerceAtMost(
                                schedule.repeatPeriodInMillis
                            ) - delay
                    } else {
                        // Far enough ahead, so the grid time is kept unchanged.
                        scheduleExecutionTime
                    }, currentExecutionCount = currentExecutionCount
                )
            }


            else -> {
                // The next execution is one repeat period after this execution
                schedule.copy(
                    lastSuccessfulExecutionTime = executionTimeMillis,
                    scheduleExecutionTime = executionTimeMillis + schedule.repeatPeriodInMillis,
                    currentExecutionCount = currentExecutionCount
                )
            }
        }
    }

    // A repeat count of -1 never fills up, neither does a repeat count of 0 before
    // the first successful execution. Otherwise the schedule is full once the
    // current execution count reaches the repeat count.
    override fun isFull(schedule: Schedule): Boolean {
        return when (kind) {
            0 -> {
                val full: Boolean
                val repeatCount = schedule.repeatCount

                full =
                    if (repeatCount == -1) {
                        false
                    } else {
                        if (repeatCount == 0 && schedule.lastSuccessfulExecutionTime == -1L) {
                            false
                        } else {
                            schedule.currentExecutionCount >= repeatCount
                        }
                    }

                return full
            }



            else -> {
                val full: Boolean
                val repeatCount = schedule.repeatCount
                full =
                    if (repeatCount == -1) {
                        false
                    } else {
                        if (repeatCount == 0 && schedule.lastSuccessfulExecutionTime == -1L) {
                            false
                        } else {
                            schedule.currentExecutionCount >= repeatCount
                        }
                    }
                return full
            }
        }
    }

    // Can run once the scheduled execution time is reached
    override fun canTryAcquire(schedule: Schedule) : Boolean {
        return when (kind) {
            0 -> {
                // A schedule that was never normalized keeps the default -1 here, so it can always
                // run.
                return System.currentTimeMillis() >= schedule.scheduleExecutionTime
            }



            else -> {
                return System.currentTimeMillis() >= schedule.scheduleExecutionTime
            }
        }
    }

}
