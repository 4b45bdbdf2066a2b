package http

import java.io.File

/**
 * An HTTP response cache: its directory and its size limit in bytes.
 */
class CacheConfig(val directory: File, val maxSize: Long)
