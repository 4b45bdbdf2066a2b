package app.config.model

/**
 * Traceroute settings: the routers to trace, how many hops are kept and the timings in milliseconds.
 */
@Suppress("PropertyName")
data class TraceRouteConfig(
    val routerIPs: List<String>,
    val max_intermediate_ips: Int,
    val initialDelayMillis: Long,
    val ipCacheIntervalInMillis: Long,
    val DEFAULT_ATTEMPT_INTERVAL: Long,
)
