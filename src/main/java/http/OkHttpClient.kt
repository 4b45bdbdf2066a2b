/*
 * Copies a builder's timeouts and cache once, at construction, so later changes to the builder
 * leave a built client unchanged.
 */
package http

/**
 * The app's HTTP client settings: connect and read timeouts in milliseconds and the response cache.
 */
class OkHttpClient(builder: Builder) {
    val connectTimeout: Int = builder.connectTimeout
    val readTimeout: Int = builder.readTimeout
    val cache: CacheConfig? = builder.cache

    class Builder {
        /**
         * Both timeouts default to 10_000 ms, ten seconds; a null cache means no cache.
         */
        var connectTimeout: Int = 10_000
        var readTimeout: Int = 10_000
        var cache: CacheConfig? = null
    }
}
