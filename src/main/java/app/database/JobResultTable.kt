/*
 * Maps JobResultEntity to and from rows of job_results for LocalDatabase.
 */
package app.database

import android.content.ContentValues
import android.database.Cursor
import app.entity.JobResultEntity

/** The table of stored job results. */
class JobResultTable : Table<JobResultEntity> {
    override val name = "job_results"

    override val createSql = "CREATE TABLE IF NOT EXISTS job_results (" +
        "id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, time INTEGER)"

    override fun toContentValues(item: JobResultEntity) = ContentValues().apply {
        // The id is written as well, so insertOrUpdate with an id already stored replaces that row
        // instead of adding a new one.
        put("id", item.id)
        put("name", item.name)
        put("time", item.time)
    }

    /**
     * A NULL name reads back as an empty string.
     */
    override fun fromCursor(cursor: Cursor) = JobResultEntity(
        cursor.getLong(cursor.getColumnIndexOrThrow("id")),
        cursor.getString(cursor.getColumnIndexOrThrow("name")) ?: "",
        cursor.getLong(cursor.getColumnIndexOrThrow("time")),
    )
}
