/*
 * Builds one list of task snapshots from three tables: currently running tasks first, then
 * scheduled tasks, then job results. Each group is sorted by its own comparator before being
 * appended, so ordering holds within a group, not across the list.
 */
package app.measurement

import app.database.LocalDatabase
import app.entity.JobResultEntity
import app.database.Table
import app.entity.TaskEntity
import app.config.model.TaskInfo
import app.result.json.Callback
import app.repository.ScheduleConfig
import kotlin.collections.emptyList

class TaskSnapshotRepository(
    private val dataSource: LocalDatabase,
    private val taskMapper: Callback<TaskEntity, TaskInfo>,
    private val jobResultMapper: Callback<JobResultEntity, TaskInfo>,
    private val currentlyRunningTasksTable: Table<TaskEntity>,
    private val scheduledTasksTable: Table<TaskEntity>,
    private val jobResultsTable: Table<JobResultEntity>
) : ScheduleConfig {
    
    override fun getAllTasks(): List<TaskInfo> {
        val tasks = mutableListOf<TaskInfo>()
        tasks.addAll(
            dataSource.query(currentlyRunningTasksTable, null, emptyList(), emptyList()).map {
                taskMapper.map(it)
            }.map {
                // Both task tables go through the same taskMapper, so this type string is what
                // tells running and scheduled entries apart.
                it.copy(type = "currently_running_tasks")
            }.sortedWith(RunningTaskOrder())
        )
        tasks.addAll(
            dataSource.query(scheduledTasksTable).map {
                taskMapper.map(it)
            }.map {
                it.copy(type = "scheduled_tasks")
            }.sortedWith(ScheduledTaskOrder())
        )
        tasks.addAll(
            dataSource.query(jobResultsTable).map {
                // Job results keep whatever type the mapper gives them.
                jobResultMapper.map(it)
            }.sortedWith(JobResultOrder())
        )
        return tasks
    }
}
