/*
 * Gives three sort orders for TaskInfo lists, all by executionTime with id as the tie-break;
 * Kotlin's compareValuesBy puts a null value first.
 */
package app.measurement

import app.config.model.TaskInfo

/** Running tasks: the one started first comes first, then by id. */
class RunningTaskOrder : Comparator<TaskInfo> {
    override fun compare(a: TaskInfo, b: TaskInfo): Int =
        compareValuesBy(a, b, TaskInfo::executionTime, TaskInfo::id)
}

/** Scheduled tasks: the one due first comes first, then by id. */
class ScheduledTaskOrder : Comparator<TaskInfo> {
    override fun compare(a: TaskInfo, b: TaskInfo): Int =
        compareValuesBy(a, b, TaskInfo::executionTime, TaskInfo::id)
}

/** Job results: the newest comes first, then by id. */
class JobResultOrder : Comparator<TaskInfo> {
    /**
     * a and b are swapped, so both keys sort descending: a time of 200 comes before 100, and on
     * equal times id 5 comes before 3.
     */
    override fun compare(a: TaskInfo, b: TaskInfo): Int =
        compareValuesBy(b, a, TaskInfo::executionTime, TaskInfo::id)
}
