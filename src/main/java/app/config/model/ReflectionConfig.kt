/*
 * Wraps a single JSONObject for MeasurementConfig's reflection section.
 */
package app.config.model

import org.json.JSONObject

data class ReflectionConfig(
    val reflection: JSONObject
)
