package app.config.model

/**
 * Location sampling settings; delays are in milliseconds.
 */
data class LocationConfig(
    val locationMaxdelay: Long,
    val interval: Long,
    val locRestartdelay: Long,
    val locRefreshdelay: Long,
    val nrRestartdelay: Long,
    val nrRefreshdelay: Long,
    val distanceUpdateThreshold: Int,
    val periodLte: Long,
    val locationOffset: Int,
)
