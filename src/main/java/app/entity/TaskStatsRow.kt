package app.entity

/**
 * Data one task used on one day, on one kind of network: run counts and bytes (kept as text) in
 * the foreground and background, in total and for download and upload.
 */
data class TaskStatsRow(
    val id: Long,
    val taskName: String,
    val networkType: String,
    val networkConnectionType: String,
    val networkGeneration: String,
    val consumptionDate: String,
    val foregroundCount: Int,
    val backgroundCount: Int,
    val foregroundDataUsage: String,
    val backgroundDataUsage: String,
    val foregroundDownloadDataUsage: String,
    val backgroundDownloadDataUsage: String,
    val foregroundUploadDataUsage: String,
    val backgroundUploadDataUsage: String,
)
