/*
 * One class serves several tables with the same schema; each instance creates and addresses only
 * the table named at construction.
 */
package app.database

import android.content.ContentValues
import android.database.Cursor
import app.entity.TaskEntity

/** A table of tasks (the running ones or the scheduled ones), under the given name. */
class TaskTable(override val name: String) : Table<TaskEntity> {
    /**
     * The name goes into the SQL text as it is, so it must be a valid table name. id has no
     * AUTOINCREMENT, and toContentValues always supplies it.
     */
    override val createSql = "CREATE TABLE IF NOT EXISTS $name (" +
        "id INTEGER PRIMARY KEY NOT NULL, name TEXT NOT NULL, execution_time INTEGER, run_count INTEGER)"

    override fun toContentValues(item: TaskEntity) = ContentValues().apply {
        put("id", item.id)
        put("name", item.name)
        put("execution_time", item.executionTime)
        put("run_count", item.runCount)
    }

    /**
     * A NULL name reads back as an empty string.
     */
    override fun fromCursor(cursor: Cursor) = TaskEntity(
        cursor.getLong(cursor.getColumnIndexOrThrow("id")),
        cursor.getString(cursor.getColumnIndexOrThrow("name")) ?: "",
        cursor.getLong(cursor.getColumnIndexOrThrow("execution_time")),
        cursor.getInt(cursor.getColumnIndexOrThrow("run_count")),
    )
}
