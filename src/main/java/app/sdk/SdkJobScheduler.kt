package app.sdk

import app.ratelimit.RateLimitStrategy
import app.ratelimit.Schedule
import app.repository.ConfigRepository
import java.util.concurrent.ConcurrentHashMap

/**
 * Plans the runs of the tasks the SDK config names: each task gets a schedule, planned from the
 * time it was first seen; tasks the config no longer names are dropped, and nothing is planned
 * while the SDK is switched off.
 */
class SdkJobScheduler(
    private val configRepository: ConfigRepository,
    private val strategy: RateLimitStrategy,
) {
    private val schedules = ConcurrentHashMap<String, Schedule>()

    fun scheduleJobs() {
        if (!configRepository.isSdkEnabled()) {
            schedules.clear()
            return
        }
        val taskIds = configRepository.getConfigSettings().tasks.map { it.taskId }
        schedules.keys.retainAll(taskIds.toSet())
        taskIds.forEach { taskId -> schedules.getOrPut(taskId) { strategy.normalize(Schedule.DEFAULT) } }
    }

    /** The planned schedule of a task, or null when the task is not planned. */
    fun scheduleOf(taskId: String): Schedule? = schedules[taskId]

    /** Keeps the schedule a task has after a run; a task no longer planned stays unplanned. */
    fun update(taskId: String, schedule: Schedule) {
        schedules.computeIfPresent(taskId) { _, _ -> schedule }
    }

    /** Drops every planned schedule (the SDK stops). */
    fun clear() = schedules.clear()
}
