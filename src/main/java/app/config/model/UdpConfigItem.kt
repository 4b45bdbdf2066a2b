/*
 * Describes one UDP test: its url, local and remote ports, packet count, header and payload sizes
 * in bytes, echo factor, target send rate in kbps and test name.
 */
package app.config.model

data class UdpConfigItem(
    val echoFactor: Int,
    val localPort: Int,
    val numberPacketsToSend: Int,
    val packetHeaderSizeBytes: Int,
    val payloadLengthBytes: Int,
    val remotePort: Int,
    val targetSendRateKbps: Int,
    val testName: String,
    val url: String
)
