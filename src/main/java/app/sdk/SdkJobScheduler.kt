/*
 * Keeps an in-memory map from task id to schedule, filled by scheduleJobs from the config and read
 * and advanced by the task runner. Schedules already in the map survive repeated scheduleJobs
 * calls, so the runner's progress is not reset, while a disabled SDK or a task gone from the
 * config empties the matching entries.
 */
package app.sdk

import app.config.model.ScheduleConfig
import app.ratelimit.RateLimitStrategy
import app.ratelimit.Schedule
import app.ratelimit.ScheduleType
import app.repository.ConfigRepository
import java.util.concurrent.ConcurrentHashMap

/**
 * Plans the runs of the tasks the SDK config names: each task gets its schedule from the config
 * (the default schedule when the config gives none), planned from the time it was first seen;
 * tasks the config no longer names are dropped, and nothing is planned while the SDK is switched
 * off.
 */
class SdkJobScheduler(
    private val configRepository: ConfigRepository,
    private val strategy: RateLimitStrategy,
) {
    /**
     * A ConcurrentHashMap lets readers and writers on different threads use it without a lock.
     */
    private val schedules = ConcurrentHashMap<String, Schedule>()

    fun scheduleJobs() {
        if (!configRepository.isSdkEnabled()) {
            schedules.clear()
            return
        }
        val tasks = configRepository.getConfigSettings().tasks
        // Removing keys through the key view drops the schedules of tasks the config no longer
        // names.
        schedules.keys.retainAll(tasks.map { it.taskId }.toSet())
        // getOrPut builds a schedule only for a new task id; a task already planned keeps its
        // current schedule, run count included, even if its config entry changed.
        tasks.forEach { task ->
            schedules.getOrPut(task.taskId) { strategy.normalize(task.schedule?.let(::toSchedule) ?: Schedule.DEFAULT) }
        }
    }

    private fun toSchedule(config: ScheduleConfig) = Schedule(
        scheduleType = ScheduleType.fromName(config.scheduleType),
        initialDelayInMillis = config.initialDelayInMillis,
        repeatPeriodInMillis = config.repeatPeriodInMillis,
        repeatCount = config.repeatCount,
        spacingDelayInMillis = config.spacingDelayInMillis,
        backoffEnabled = config.backoffEnabled,
        manualExecution = config.manualExecution,
        consentRequired = config.consentRequired,
    )

    /** The planned schedule of a task, or null when the task is not planned. */
    fun scheduleOf(taskId: String): Schedule? = schedules[taskId]

    /** Keeps the schedule a task has after a run; a task no longer planned stays unplanned. */
    fun update(taskId: String, schedule: Schedule) {
        // computeIfPresent leaves the map unchanged when scheduleJobs or clear removed the task
        // while it ran, so a dropped task is not added back.
        schedules.computeIfPresent(taskId) { _, _ -> schedule }
    }

    /** Drops every planned schedule (the SDK stops). */
    fun clear() = schedules.clear()
}
