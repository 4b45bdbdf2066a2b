/*
 * Takes one task's data-usage entry at a time for accumulation.
 */
package app.repository

import app.datausage.TaskDataUsage

/** Adds up the data each task uses, per network and day. */
interface TaskDataUsageRepository {
    fun record(taskDataUsage: TaskDataUsage)
}
