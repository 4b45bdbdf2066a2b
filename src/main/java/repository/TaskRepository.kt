package repository

import app.task.Task2

/** The tasks the SDK keeps: read them all, store a changed one, remove one. */
interface TaskRepository {
    fun getTasks(): List<Task2>
    fun updateTask(task: Task2)
    fun removeTask(task: Task2)
}
