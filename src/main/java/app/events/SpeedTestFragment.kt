package app.events

/**
 * An event record as the SDK hands it on: [EventRecordEntity] with its platform decoded.
 */
data class SpeedTestFragment(
    val id: Long,
    val eventNameId: Int,
    val timestamp: Long,
    val events: String,
    val host: String?,
    val ip: String?,
    val platform: PlatformType,
    val operatorUid: String?
)
