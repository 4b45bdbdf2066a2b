/*
 * Carries one download test as a job result. writeExtras adds each of its own fields under a
 * lower-case key that starts with download_.
 */
package app.result.model

import app.job.JobResult
import org.json.JSONObject

/**
 * Download test stored as a job result.
 */
data class DownloadResult(
    override val id: Long,
    override val taskId: Long,
    override val taskName: String,
    override val jobType: String,
    override val dataEndpoint: String,
    override val timeOfResult: Long,
    val downloadTimeResponse: Long,
    val downloadSpeed: Long,
    val trimmedDownloadSpeed: Long,
    val downloadFileSize: Long,
    val downloadLastTime: Long?,
    val downloadFileSizes: String?,
    val downloadTimes: String?,
    val downloadCdnName: String,
    val downloadIp: String,
    val downloadHost: String,
    val threadCount: Int,
    val unreliability: Int,
    val events: String?,
    val testDuration: Long,
) : JobResult() {
    override fun writeExtras(jsonObject: JSONObject) {
        jsonObject.put("download_time_response", downloadTimeResponse)
        jsonObject.put("download_speed", downloadSpeed)
        jsonObject.put("trimmed_download_speed", trimmedDownloadSpeed)
        jsonObject.put("download_file_size", downloadFileSize)
        // This value, the file sizes, the times and the events may be null. The org.json put
        // removes the key when given null rather than storing a JSON null, so a missing value
        // leaves no key.
        jsonObject.put("download_last_time", downloadLastTime)
        jsonObject.put("download_file_sizes", downloadFileSizes)
        jsonObject.put("download_times", downloadTimes)
        jsonObject.put("download_cdn_name", downloadCdnName)
        jsonObject.put("download_ip", downloadIp)
        jsonObject.put("download_host", downloadHost)
        // The thread count, unreliability, events and test duration get the download_ prefix in
        // their keys even though their field names lack it.
        jsonObject.put("download_thread_count", threadCount)
        jsonObject.put("download_unreliability", unreliability)
        jsonObject.put("download_events", events)
        jsonObject.put("download_test_duration", testDuration)
    }
}
