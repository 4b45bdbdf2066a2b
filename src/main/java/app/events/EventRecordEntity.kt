package app.events

/**
 * A stored event record: the events of one measurement (as JSON text) with the server host and
 * IP it ran against, the platform's name id and the network operator's id.
 */
data class EventRecordEntity(
    val id: Long,
    val eventNameId: Int,
    val timestamp: Long,
    val events: String,
    val host: String?,
    val ip: String?,
    val platform: Int,
    val operatorUid: String?
)
