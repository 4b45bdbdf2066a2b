package app.result.model

/**
 * Download speed measurement as reported: time to start, speeds (full and trimmed), bytes moved,
 * per-file sizes and times, the server reached and how many threads ran.
 */
data class SpeedDownloadResult(
    val tts: Long,
    val speed: Long,
    val speedTrimmed: Long,
    val size: Long,
    val time: Long?,
    val fileSizes: String?,
    val times: String?,
    val cdn: String,
    val ip: String,
    val host: String,
    val threads: Int,
    val unreliable: Int,
    val events: String?,
)
