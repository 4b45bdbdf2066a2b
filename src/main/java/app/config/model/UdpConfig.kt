/*
 * Groups the UDP test items with a packet-sending offset flag and an integer code for the test
 * completion method.
 */
package app.config.model

data class UdpConfig(
    val udpConfigItems: List<UdpConfigItem>,
    val packetSendingOffsetEnabled: Boolean,
    val testCompletionMethod: Int
)
