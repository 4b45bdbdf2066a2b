/*
 * Maps KeyValueEntry to and from the key_value table, one row per key.
 */
package app.database

import android.content.ContentValues
import android.database.Cursor
import app.entity.KeyValueEntry

/** The key-value table: the key in column "id", the text value in column "value". */
class KeyValueTable : Table<KeyValueEntry> {
    override val name = "key_value"

    override val createSql = "CREATE TABLE IF NOT EXISTS key_value (id TEXT PRIMARY KEY NOT NULL, value TEXT NOT NULL)"

    override fun toContentValues(item: KeyValueEntry) = ContentValues().apply {
        // The key is the primary key, so insertOrUpdate on a key already stored replaces its
        // value.
        put("id", item.key)
        put("value", item.value)
    }

    /**
     * Both columns are declared NOT NULL, so the values read here are not given a fallback.
     */
    override fun fromCursor(cursor: Cursor) = KeyValueEntry(
        cursor.getString(cursor.getColumnIndexOrThrow("id")),
        cursor.getString(cursor.getColumnIndexOrThrow("value")),
    )
}
