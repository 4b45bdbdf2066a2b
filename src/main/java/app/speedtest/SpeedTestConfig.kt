package app.speedtest

/**
 * The speed-test settings a test runs with, filled from the remote config. Durations and timeouts
 * are in milliseconds; a threshold of 0 KB means the test never ends early on the amount moved.
 */
class SpeedTestConfig {
    var downloadThreads: Int = 0
    var downloadTimeout: Int = 0
    var downloadDurationBg: Int = 0
    var downloadDurationFg: Int = 0
    var downloadDurationFgWifi: Int = 0
    var downloadThresholdInKilobytes: Long = 0L
    var uploadThreads: Int = 0
    var uploadDurationBg: Int = 0
    var uploadDurationFg: Int = 0
    var uploadDurationFgWifi: Int = 0
    var uploadTimeout: Int = 0
    var uploadThresholdInKilobytes: Long = 0L
    var downloadServers: List<SpeedTestServer>? = null
    var uploadServers: List<SpeedTestServer>? = null
    var pingServers: List<SpeedTestServer>? = null
    var pingWaitTime: Long = 0L
    var numPings: Int = 0
    var pingMaxDuration: Int = 0
    var pingTimeout: Int = 0
    var configUnknown: Int = 0
    var configGprs: Int = 0
    var configEdge: Int = 0
    var configUmts: Int = 0
    var configHsdpa: Int = 0
    var configLte: Int = 0
    var cloudfrontChunkingMethod: Int = 0
    var cloudfrontChunkSize: Int = 0
    var cloudflareChunkingMethod: Int = 0
    var cloudflareChunkSize: Int = 0
    var testType: TestType = TestType.MAX_LATENCY_THRESHOLD
}
