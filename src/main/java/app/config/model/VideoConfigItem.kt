/*
 * Describes one video test entry by its probability, quality, resource and routine.
 */
package app.config.model

data class VideoConfigItem(
    val probability: Int,
    val quality: String,
    val resource: String,
    val routine: String
)
