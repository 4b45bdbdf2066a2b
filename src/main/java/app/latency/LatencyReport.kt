package app.latency

/**
 * HTTP latency test as reported: whether it was unreliable, its event log and the figures measured
 * against each endpoint, in test order.
 */
data class LatencyReport(
    val unreliable: Int?,
    val events: String?,
    val endpoints: List<Endpoint>,
) {
    /**
     * Latency figures against one endpoint: mean, median, max and min in milliseconds, how many
     * requests succeeded out of nr, and every single value in full.
     */
    data class Endpoint(
        val name: String?,
        val url: String?,
        val mean: Float?,
        val median: Float?,
        val success: Int?,
        val max: Float?,
        val min: Float?,
        val full: String?,
        val nr: Int?,
        val ip: String?,
        val host: String?,
    )
}
