package app.config

/**
 * The remotely configured "rocket speed" check: when enabled, a result at or above both minimum
 * throughputs and at or below the maximum latency counts as rocket speed.
 */
data class SpeedTestConfig(
    val enabled: Boolean,
    val minimumDownloadKb: Long,
    val minimumUploadKb: Long,
    val maximumLatencyMs: Long,
)
