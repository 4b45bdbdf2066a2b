package app.entity

/** One stored key and its text value. */
data class KeyValueEntry(val key: String, val value: String)
