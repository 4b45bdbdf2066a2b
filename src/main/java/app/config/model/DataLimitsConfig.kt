package app.config.model

/**
 * Data limits of the video and traceroute measurements and the repetition count.
 */
data class DataLimitsConfig(
    val videoTotal: Long,
    val tracerouteTotal: Long,
    val repetition: Int,
)
