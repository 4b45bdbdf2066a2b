package app.config.model

object UdpTestDefaults {
    @JvmField
    val primaryItem = UdpConfigItem(
        echoFactor = 1,
        localPort = 64672,
        numberPacketsToSend = 200,
        packetHeaderSizeBytes = 28,
        payloadLengthBytes = 150,
        remotePort = 27373,
        targetSendRateKbps = 24,
        testName = "ec2_0-whatsapp-opus-24kbps",
        url = "primary.udp.example"
    )

    // Same settings as the primary item, only test name and host differ
    @JvmField
    val secondaryItem = primaryItem.copy(
        testName = "gce_0-whatsapp-opus-24kbps",
        url = "secondary.udp.example"
    )
}
