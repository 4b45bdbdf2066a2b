/*
 * Describes one SDK task; everything is fixed except state and preparedAt, which change as the
 * task runs. preparedAt is declared in the body, so equals, hashCode and copy ignore it and a copy
 * starts at -1.
 */
package app.task

import app.job.JobResult
import app.listener.Trigger
import app.ratelimit.Schedule
import com.raltatia.sdk.domain.task.TaskState

/**
 * A task of the SDK: its id and name, when it runs, the triggers that must all match before it
 * runs, whether it moves much data, whether it is running now and the result of its last run.
 */
data class Task(
    val taskId: Long,
    val taskName: String,
    val schedule: Schedule = Schedule(),
    val triggers: List<Trigger> = emptyList(),
    val isNetworkIntensive: Boolean = false,
    val isRunning: Boolean = false,
    val result: JobResult? = null,
    /** Where the task stands; a reset puts it back to READY. */
    var state: TaskState = TaskState.READY,
) {
    /** Time the task was last made ready to run; -1 until [prepare] is called. */
    @Volatile
    var preparedAt: Long = -1L
        private set

    /** Makes the task ready for a run: stamps the time it was readied. */
    fun prepare() {
        // Wall-clock milliseconds, so the stamp moves if the device clock is changed.
        preparedAt = System.currentTimeMillis()
    }

    /** The prefix log lines about this task start with. */
    fun loggingPrefix(): String = "[$taskName:$taskId]"
}
