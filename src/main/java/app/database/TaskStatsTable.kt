/*
 * Maps TaskStatsRow to and from task_stats. Byte counts are stored and read as text, and run
 * counts as integers. The schema has no unique key over task, network and date, so rows are
 * matched only by id.
 */
package app.database

import android.content.ContentValues
import android.database.Cursor
import app.entity.TaskStatsRow

/** The table of data used per task, network and day. */
class TaskStatsTable : Table<TaskStatsRow> {
    override val name = "task_stats"

    override val createSql = "CREATE TABLE IF NOT EXISTS task_stats (" +
        "id INTEGER PRIMARY KEY AUTOINCREMENT, task_name TEXT, network_type TEXT, " +
        "network_connection_type TEXT, network_generation TEXT, consumption_date TEXT, " +
        "foreground_execution_count INTEGER, background_execution_count INTEGER, " +
        "foreground_data_usage TEXT, background_data_usage TEXT, " +
        "foreground_download_data_usage TEXT, background_download_data_usage TEXT, " +
        "foreground_upload_data_usage TEXT, background_upload_data_usage TEXT)"

    override fun toContentValues(item: TaskStatsRow) = ContentValues().apply {
        // The id is always written, so insertOrUpdate with a stored row's id replaces that row and
        // all of its counters at once.
        put("id", item.id)
        put("task_name", item.taskName)
        put("network_type", item.networkType)
        put("network_connection_type", item.networkConnectionType)
        put("network_generation", item.networkGeneration)
        put("consumption_date", item.consumptionDate)
        put("foreground_execution_count", item.foregroundCount)
        put("background_execution_count", item.backgroundCount)
        put("foreground_data_usage", item.foregroundDataUsage)
        put("background_data_usage", item.backgroundDataUsage)
        put("foreground_download_data_usage", item.foregroundDownloadDataUsage)
        put("background_download_data_usage", item.backgroundDownloadDataUsage)
        put("foreground_upload_data_usage", item.foregroundUploadDataUsage)
        put("background_upload_data_usage", item.backgroundUploadDataUsage)
    }

    override fun fromCursor(cursor: Cursor): TaskStatsRow {
        // Text columns that are NULL read back as empty strings.
        fun text(column: String) = cursor.getString(cursor.getColumnIndexOrThrow(column)) ?: ""
        // Used only for the two execution counts.
        fun number(column: String) = cursor.getInt(cursor.getColumnIndexOrThrow(column))
        // The arguments are positional and follow TaskStatsRow's constructor order. A column added
        // to the table must be added here at the same place it has in the class.
        return TaskStatsRow(
            cursor.getLong(cursor.getColumnIndexOrThrow("id")),
            text("task_name"),
            text("network_type"),
            text("network_connection_type"),
            text("network_generation"),
            text("consumption_date"),
            number("foreground_execution_count"),
            number("background_execution_count"),
            text("foreground_data_usage"),
            text("background_data_usage"),
            text("foreground_download_data_usage"),
            text("background_download_data_usage"),
            text("foreground_upload_data_usage"),
            text("background_upload_data_usage"),
        )
    }
}
