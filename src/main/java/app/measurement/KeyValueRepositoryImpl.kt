/*
 * Stores string values in a database table and adds boolean and long accessors that convert to and
 * from text. Every operation locks on dataSource. JVM monitors are reentrant, so the typed methods
 * can call put and findEntry while already holding that lock.
 */
package app.measurement

import app.keyvalue.KeyValueRepository
import app.database.LocalDatabase
import app.entity.KeyValueEntry
import app.database.Table

/**
 * Provides [KeyValueEntry] rows from the database.
 */
internal class KeyValueRepositoryImpl(
    private val dataSource: LocalDatabase,
    private val keyValueTable: Table<KeyValueEntry>
) : KeyValueRepository {
    /**
     * Deletes rows whose id column matches the key.
     */
    override fun remove(key: String) {
        synchronized(dataSource) {
            dataSource.delete(keyValueTable, "id", listOf(key))
        }
    }

    override fun put(key: String, value: String) {
        synchronized(dataSource) {
            dataSource.insertOrUpdate(keyValueTable, keyValueTable.toContentValues(KeyValueEntry(key, value)))
        }
    }

    override fun putBoolean(key: String, value: Boolean) {
        synchronized(dataSource) { put(key = key, value = value.toString()) }
    }

    override fun putLong(key: String, value: Long) {
        synchronized(dataSource) { put(key = key, value = value.toString()) }
    }

    /**
     * Loads every row and scans for the first one with a matching key, so each read costs a
     * full-table query.
     */
    private fun findEntry(key: String): KeyValueEntry? = synchronized(dataSource) {
        dataSource.query(keyValueTable).find { it.key == key }
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = synchronized(dataSource) {
        val entry = findEntry(key)
        if (entry == null) {
            defaultValue
        } else {
            entry.toString()
            // toBoolean gives true only for "true" in any letter case, so any other stored text
            // reads as false.
            entry.value.toBoolean()
        }
    }

    override fun getLong(key: String, defaultValue: Long): Long = synchronized(dataSource) {
        val entry = findEntry(key)
        if (entry == null) {
            defaultValue
        } else {
            "getLong result: $entry"
            // Expects the decimal text that putLong writes.
            entry.value.toLong()
        }
    }

    override fun getString(key: String, defaultValue: String?): String? = synchronized(dataSource) {
        val entry = findEntry(key)
        if (entry == null) {
            defaultValue
        } else {
            entry.toString()
            entry.value
        }
    }
}
