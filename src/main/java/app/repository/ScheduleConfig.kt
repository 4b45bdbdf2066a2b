package app.repository

import app.config.model.TaskInfo

/** A snapshot of the SDK's tasks: running, scheduled and finished. */
interface ScheduleConfig {
    fun getAllTasks(): List<TaskInfo>
}
