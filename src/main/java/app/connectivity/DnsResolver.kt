package app.connectivity

/**
 * Convenience class for working with DNS.
 */
interface DnsResolver {
    /**
     * The result is nullable, so callers must handle null for any host.
     */
    fun resolve(host: String): Result?

    data class Result(val ip: String, val host: String)
}
