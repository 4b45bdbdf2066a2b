/*
 * updateTask and removeTask return nothing; getTasks gives the stored tasks as a list.
 */
package repository

import app.task.Task

/** The tasks the SDK keeps: read them all, store a changed one, remove one. */
interface TaskRepository {
    fun getTasks(): List<Task>
    fun updateTask(task: Task)
    fun removeTask(task: Task)
}
