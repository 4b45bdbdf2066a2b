/*
 * Records tasks that were run, finds them by id, and can be emptied.
 */
package app.repository

import app.task.Task

/** The tasks run lately. */
interface TaskHistory {
    fun containsTask(taskId: Long): Boolean
    fun add(task: Task)
    fun clear()
}
