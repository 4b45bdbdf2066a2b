package app.config

/**
 * The remotely configured coverage-map zoom levels and 5G switch.
 */
data class CoverageConfig(
    val defaultZoom: Int,
    val minZoom: Int,
    val maxZoom: Int,
    val fiveGEnabled: Boolean,
    val networkRankMinZoom: Int,
    val networkRankMaxZoom: Int,
)
