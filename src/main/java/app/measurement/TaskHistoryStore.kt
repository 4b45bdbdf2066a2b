/*
 * Keeps an in-memory, locked list of added tasks with their id, name and insertion time. Each add
 * records the task, drops entries 21 days old or older, then caps entries named "core" at 10 and
 * the whole list at 15.
 */
package app.measurement

import app.task.Task
import app.datetime.DateTimeRepository
import java.util.concurrent.TimeUnit
import app.repository.TaskHistory

/**
 * Maintains a list of task history.
 */
class TaskHistoryStore(private val dateTimeRepository: DateTimeRepository) : TaskHistory {

    internal data class TaskData(val id: Long, val name: String, val insertedAt: Long)

    private val tasks = mutableListOf<TaskData>()

    override fun containsTask(taskId: Long) = synchronized(tasks) { tasks.any { it.id == taskId } }

    override fun add(task: Task) = synchronized(tasks) {
        task.prepare()
        tasks.add(TaskData(task.taskId, task.taskName, System.currentTimeMillis()))

        synchronized(tasks) {
            tasks.removeAll { taskData -> (System.currentTimeMillis() - taskData.insertedAt) >= TimeUnit.DAYS.toMillis(21) }
        }

        trimCoreTasks()
        trimTasks()
    }

    /**
     * Keeps the last 10 core entries and rebuilds the list with core entries first. The following
     * trimTasks therefore drops core entries before others: with 12 core and 8 other, 2 core go
     * here and 3 more in trimTasks.
     */
    private fun trimCoreTasks() = synchronized(tasks) {
        val nonCoreTasks = tasks.filter { it.name != "core" }
        val coreTasks = tasks.filter { it.name == "core" }
        if (coreTasks.size > 10) {
            val trimmedTasks = coreTasks.drop(n = coreTasks.size - 10)
            tasks.clear()
            tasks.addAll(trimmedTasks)
            tasks.addAll(nonCoreTasks)
        }
    }

    override fun clear() = synchronized(tasks) { tasks.clear() }

    /**
     * Drops entries from the front until 15 remain.
     */
    private fun trimTasks() = synchronized(tasks) {
        if (tasks.size > 15) {
            val trimmedTasks = tasks.drop(n = tasks.size - 15)
            tasks.clear()
            tasks.addAll(trimmedTasks)
        }
    }
}
