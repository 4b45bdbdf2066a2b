/*
 * Adds up data usage into one row for each task, network type, connection type, network generation
 * and calendar day. record looks for that day's matching row and either adds the new amounts to it
 * or inserts a fresh row built by the mapper. It then trims the table to at most MAX_LENGTH rows.
 */
package app.measurement

import app.result.json.Mapper
import app.database.LocalDatabase
import app.entity.TaskStatsRow
import app.database.Table
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import app.datausage.TaskDataUsage
import app.repository.TaskDataUsageRepository

/**
 * Performs operations on task usage stats.
 */
internal class TaskDataUsageRepositoryImpl(
    private var dataSource: LocalDatabase,
    private val mapper: Mapper<TaskStatsRow, TaskDataUsage>,
    private val taskStatsTable: Table<TaskStatsRow>
) : TaskDataUsageRepository {
    override fun record(taskDataUsage: TaskDataUsage) {
        // Cuts the timestamp back to midnight of its day in the default time zone, so usage at
        // 09:15 and at 22:40 on the same day lands in the same row.
        val calendar = GregorianCalendar().apply { time = Date(taskDataUsage.timestamp) }
        val calendarWithoutTime = GregorianCalendar().apply {
            clear()
            set(Calendar.YEAR, calendar.get(Calendar.YEAR))
            set(Calendar.MONTH, calendar.get(Calendar.MONTH))
            set(Calendar.DATE, calendar.get(Calendar.DATE))
        }
        val timestampWithoutTime = calendarWithoutTime.timeInMillis
        val where = listOf("task_name", "network_type", "network_connection_type", "network_generation", "consumption_date")
        val whereValues = listOf(
            taskDataUsage.taskName,
            taskDataUsage.networkType.toString(),
            taskDataUsage.networkConnectionType.toString(),
            taskDataUsage.networkGeneration.toString(),
            timestampWithoutTime.toString()
        )

        // All five columns must match, and only the first matching row is used.
        val existingTaskStatsRow = dataSource.query(taskStatsTable, null, where, whereValues).firstOrNull()

        if (existingTaskStatsRow != null) {
            // A positive foregroundFlag counts the sample as foreground; zero or negative counts
            // it as background. Byte totals are stored as text, so each is parsed, summed and
            // written back: "1500" plus 500 becomes "2000".
            val newStatsRow = TaskStatsRow(
                existingTaskStatsRow.id,
                existingTaskStatsRow.taskName,
                existingTaskStatsRow.networkType,
                existingTaskStatsRow.networkConnectionType,
                existingTaskStatsRow.networkGeneration,
                timestampWithoutTime.toString(),
                existingTaskStatsRow.foregroundCount + if (taskDataUsage.foregroundFlag > 0) 1 else 0,
                existingTaskStatsRow.backgroundCount + if (taskDataUsage.foregroundFlag <= 0) 1 else 0,
                (existingTaskStatsRow.foregroundDataUsage.toLong() + taskDataUsage.foregroundData).toString(),
                (existingTaskStatsRow.backgroundDataUsage.toLong() + taskDataUsage.backgroundData).toString(),
                (existingTaskStatsRow.foregroundDownloadDataUsage.toLong() + taskDataUsage.foregroundDownload).toString(),
                (existingTaskStatsRow.backgroundDownloadDataUsage.toLong() + taskDataUsage.backgroundDownload).toString(),
                (existingTaskStatsRow.foregroundUploadDataUsage.toLong() + taskDataUsage.foregroundUpload).toString(),
                (existingTaskStatsRow.backgroundUploadDataUsage.toLong() + taskDataUsage.backgroundUpload).toString()
            )
            val contentValues = taskStatsTable.toContentValues(newStatsRow)
            dataSource.update(taskStatsTable, contentValues, newStatsRow.id)
        } else {
            val taskStatsRow = mapper.decode(taskDataUsage)
            // When the mapper cannot decode the usage, no row is inserted.
            if (taskStatsRow == null) {
                taskDataUsage.toString()
            } else {
                // consumption_date is replaced with the day value so later lookups match, and id
                // is removed so the database assigns one.
                val contentValues = taskStatsTable.toContentValues(taskStatsRow)
                    .apply { put("consumption_date", timestampWithoutTime) }
                    .apply { remove("id") }

                dataSource.insertOrUpdate(taskStatsTable, contentValues)
            }
        }

        // Deletes the first rows in query order beyond the cap. With 735 rows, ids.take(5) removes
        // five.
        val data = dataSource.query(taskStatsTable)
        val ids = data.map { it.id }
        val idsToCleanup = ids.size - MAX_LENGTH
        if (idsToCleanup > 0) {
            val idsToDelete = ids.take(idsToCleanup)
            dataSource.delete(taskStatsTable, idsToDelete)
        }
    }

    private companion object {
        /**
         * Upper bound on rows kept in the task stats table.
         */
        private const val MAX_LENGTH = 730
    }
}
