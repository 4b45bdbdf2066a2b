package app.result.model

/**
 * Latency statistics against one server: median, worst and best times, how many requests
 * succeeded, every result as text, the share of requests that got an answer (availability) and the
 * raw results as a JSON array.
 */
data class EndpointStats(
    val serverName: String,
    val serverHost: String,
    val testId: String,
    val todBegin: Long,
    val median: Float,
    val worst: Int,
    val best: Int,
    val successCount: Int,
    val results: String,
    val label: String,
    val availability: Float,
    val json: String,
)
