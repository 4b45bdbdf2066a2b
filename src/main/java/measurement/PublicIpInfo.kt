package measurement

/**
 * The last public IP address seen, when it was seen and the recent ones.
 */
data class PublicIpInfo(
    val lastPublicIp: String?,
    val lastPublicIpTimestamp: Long?,
    val lastPublicIps: String?,
) {
    // The same values under the names the report row mapper reads.
    val timestamp: Long? get() = lastPublicIpTimestamp
}
