package app.config.model

/**
 * Cell-info sampling resolutions and the clean foreground gap, in milliseconds.
 */
data class CellConfig(
    val backgroundDesiredResolutionMs: Long,
    val foregroundDesiredResolutionMs: Long,
    val cleanFgGapMs: Long,
)
