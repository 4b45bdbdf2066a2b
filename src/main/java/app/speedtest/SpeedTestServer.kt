package app.speedtest

/**
 * A speed-test server from the config. [domain] is the server's endpoint: a full URL, or a host
 * name that is reached over HTTPS.
 */
class SpeedTestServer(val name: String, val domain: String) {

    /** The endpoint as a URL: [domain] itself when it names a scheme, else https://[domain]. */
    val url: String
        get() = if (domain.contains("://")) domain else "https://$domain"
}
