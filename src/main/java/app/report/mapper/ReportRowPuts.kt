/*
 * Skips null values when filling a report row map or a JSON object, so an absent value produces no
 * key at all instead of an explicit null.
 */
package app.report.mapper

import org.json.JSONObject

/** Puts the value only when it is present, so an unknown value leaves no key in the row. */
internal fun HashMap<String, Any?>.putNullable(key: String, value: Any?) {
    if (value != null) put(key, value)
}

/** Puts the value only when it is present, so an unknown value leaves no key in the object. */
internal fun JSONObject.putNullableJson(key: String, value: Any?) {
    if (value != null) put(key, value)
}
