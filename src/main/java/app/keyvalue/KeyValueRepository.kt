/*
 * Stores strings, booleans and longs under string keys, and each getter falls back to the caller's
 * default. putString turns a null into a removal, so callers need not branch.
 */
package app.keyvalue

/**
 * A persistent store of text values by key; booleans and longs are kept as their text.
 */
interface KeyValueRepository {
    fun remove(key: String)

    fun put(key: String, value: String)

    fun putBoolean(key: String, value: Boolean)

    fun putLong(key: String, value: Long)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun getLong(key: String, defaultValue: Long): Long

    fun getString(key: String, defaultValue: String?): String?

    /** Stores the value, or removes the key when the value is null. */
    fun putString(key: String, value: String?) {
        // After a null, getString returns the caller's default rather than a stored null.
        if (value == null) remove(key) else put(key, value)
    }
}
