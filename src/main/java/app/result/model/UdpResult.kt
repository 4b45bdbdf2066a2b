package app.result.model

/**
 * UDP echo test as reported: packets sent, their size and rate, the echo factor and the send and
 * receive times.
 */
data class UdpResult(
    val echoFactor: Float,
    val events: String?,
    val host: String?,
    val ip: String?,
    val networkChanged: Boolean,
    val packetsSent: Int,
    val payloadSize: Int,
    val receivedTimes: String?,
    val sentTimes: String?,
    val targetSendKbps: Int,
    val testName: String,
)
