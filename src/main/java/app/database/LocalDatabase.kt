/*
 * Wraps SQLiteOpenHelper around a list of Table definitions. onCreate runs each table's CREATE
 * statement. The query, insert, update and delete methods build their SQL from the table's name
 * and turn rows into objects through the table's own mapping. Every data method is synchronized on
 * the database object, so calls from several threads run one at a time.
 */
package app.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The SDK's SQLite database, holding the given tables. Values in WHERE clauses are passed as
 * parameters.
 */
class LocalDatabase(
    context: Context,
    name: String,
    private val tables: List<Table<*>>,
) : SQLiteOpenHelper(context, name, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        tables.forEach { db.execSQL(it.createSql) }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // A change of version drops every listed table and creates it again, so all stored rows
        // are lost.
        tables.forEach { db.execSQL("DROP TABLE IF EXISTS ${it.name}") }
        onCreate(db)
    }

    /**
     * Rows of the table whose columns equal the given values (all rows when no column is given),
     * in the given order (table order when null).
     */
    @Synchronized
    fun <T> query(
        table: Table<T>,
        orderBy: String? = null,
        columns: List<String> = emptyList(),
        values: List<String> = emptyList(),
    ): List<T> {
        // For example, columns ["name", "time"] give "name = ? AND time = ?". The values must
        // follow in the same count and order.
        val selection = if (columns.isEmpty()) null else columns.joinToString(" AND ") { "$it = ?" }
        val args = if (columns.isEmpty()) null else values.toTypedArray()
        // use closes the cursor even when fromCursor throws.
        readableDatabase.query(table.name, null, selection, args, null, null, orderBy).use { cursor ->
            val rows = ArrayList<T>(cursor.count)
            while (cursor.moveToNext()) {
                rows.add(table.fromCursor(cursor))
            }
            return rows
        }
    }

    /** Writes the row, replacing the row with the same key if there is one. */
    @Synchronized
    fun insertOrUpdate(table: Table<*>, values: ContentValues): Long =
        writableDatabase.insertWithOnConflict(table.name, null, values, SQLiteDatabase.CONFLICT_REPLACE)

    /** Updates the row with the given id. */
    @Synchronized
    fun update(table: Table<*>, values: ContentValues, id: Long): Int =
        writableDatabase.update(table.name, values, "id = ?", arrayOf(id.toString()))

    /** Deletes the rows with the given ids. */
    @Synchronized
    fun delete(table: Table<*>, ids: List<Long>): Int = delete(table, "id", ids.map { it.toString() })

    /** Deletes the rows whose column holds one of the given values. */
    @Synchronized
    fun delete(table: Table<*>, column: String, values: List<String>): Int {
        // An empty list returns 0 without opening the writable database.
        if (values.isEmpty()) return 0
        // For example, ids [3, 7] give "id IN (?,?)" with the arguments "3" and "7".
        val placeholders = values.joinToString(",") { "?" }
        return writableDatabase.delete(table.name, "$column IN ($placeholders)", values.toTypedArray())
    }

    private companion object {
        /**
         * Raising this number makes onUpgrade run the next time the database is opened.
         */
        const val VERSION = 1
    }
}
