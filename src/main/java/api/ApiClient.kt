/*
 * Copies both timeouts from a Builder, which starts each at 10,000 ms, into read-only properties.
 */
package api

/**
 * The client of the app's API, with its default settings (timeouts in milliseconds).
 */
class ApiClient(builder: Builder) {
    val connectTimeout: Int = builder.connectTimeout
    val readTimeout: Int = builder.readTimeout

    class Builder {
        var connectTimeout: Int = 10_000
        var readTimeout: Int = 10_000
    }
}
