package app.repository

import app.task.Task2

/** The tasks run lately. */
interface TaskHistory {
    fun containsTask(taskId: Long): Boolean
    fun add(task: Task2)
    fun clear()
}
