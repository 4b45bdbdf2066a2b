/*
 * Holds one shared set of seven default servers, reached through instance. The private constructor
 * allows no other set, and @JvmField lets Java read instance as a plain static field.
 */
package app.config.model

/**
 * The servers of the default speed-test config, one for each latency, bandwidth and packet-loss
 * band. The hosts are placeholders; a config from the server replaces them.
 */
class ScheduleDefaults private constructor() {
    /**
     * The ids run from 1 to 7, one per server, so no two default servers share an id.
     */
    val latencyLowBoundary = Server("latency-low.speedtest.example", "latency-low", 1)
    val latencyMidBoundary = Server("latency-mid.speedtest.example", "latency-mid", 2)
    val latencyHighBoundary = Server("latency-high.speedtest.example", "latency-high", 3)
    val bandwidthLowBoundary = Server("bandwidth-low.speedtest.example", "bandwidth-low", 4)
    val bandwidthHighBoundary = Server("bandwidth-high.speedtest.example", "bandwidth-high", 5)
    val packetLossLowBoundary = Server("packet-loss-low.speedtest.example", "packet-loss-low", 6)
    val packetLossHighBoundary = Server("packet-loss-high.speedtest.example", "packet-loss-high", 7)

    companion object {
        @JvmField
        val instance = ScheduleDefaults()
    }
}
