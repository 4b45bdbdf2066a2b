/*
 * Lets LocalDatabase handle every table in the same way, with each table supplying its own SQL and
 * row mapping.
 */
package app.database

import android.content.ContentValues
import android.database.Cursor

/**
 * One table of the SDK database: its name and columns, and how a row is written and read back.
 */
interface Table<T> {
    /** Table name. */
    val name: String

    /** The CREATE TABLE statement. */
    val createSql: String

    /**
     * The keys must be column names from createSql, since insertOrUpdate writes them as given.
     */
    fun toContentValues(item: T): ContentValues

    /** Reads the row the cursor stands on. */
    fun fromCursor(cursor: Cursor): T
}
