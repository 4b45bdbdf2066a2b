package app.result.model

/**
 * Upload speed measurement as reported, including how the upload was monitored and the speeds seen
 * at the send buffer.
 */
data class SpeedUploadResult(
    val tts: Long,
    val speed: Long,
    val speedTrimmed: Long,
    val size: Long,
    val time: Long?,
    val fileSizes: String?,
    val times: String?,
    val ip: String,
    val host: String,
    val threads: Int,
    val cdn: String,
    val unreliable: Int,
    val events: String?,
    val monitorType: Int,
    val speedBuff: Long,
    val speedTrimmedBuff: Long,
)
