package app.datausage

/**
 * Data one task run used: when, on which network, whether in the foreground (foregroundFlag > 0),
 * and the bytes in the foreground and background, in total and for download and upload.
 */
data class TaskDataUsage(
    val timestamp: Long,
    val taskName: String,
    val networkType: Int,
    val networkConnectionType: Int,
    val networkGeneration: Int,
    val foregroundFlag: Int,
    val foregroundData: Long,
    val backgroundData: Long,
    val foregroundDownload: Long,
    val backgroundDownload: Long,
    val foregroundUpload: Long,
    val backgroundUpload: Long,
)
