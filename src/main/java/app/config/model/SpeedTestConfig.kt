/*
 * Speed-test settings for download and upload: durations in the background, the foreground and the
 * foreground on Wi-Fi, thread counts, kilobyte thresholds and timeouts; the ping count and
 * timings; chunking per CDN; and testConfig's per-network values and servers.
 */
package app.config.model

data class SpeedTestConfig(
    val downloadDurationBg: Int,
    val downloadDurationFg: Int,
    val downloadDurationFgWifi: Int,
    val uploadDurationFgWifi: Int,
    val downloadThreads: Int,
    val downloadThresholdInKilobytes: Long,
    val downloadTimeout: Int,
    val numPings: Int,
    val pingMaxDuration: Int,
    val pingTimeout: Int,
    val pingWaitTime: Long,
    val uploadDurationBg: Int,
    val uploadDurationFg: Int,
    val uploadThreads: Int,
    val uploadThresholdInKilobytes: Long,
    val uploadTimeout: Int,
    val cloudfrontChunkingMethod: Int,
    val cloudfrontChunkSize: Int,
    val cloudflareChunkingMethod: Int,
    val cloudflareChunkSize: Int,
    val testConfig: RequestParams,
)
