package app.config.model

/**
 * A measurement server from the config; [domain] is its endpoint.
 */
data class Server(
    val domain: String,
    val name: String,
    val id: Int,
)
