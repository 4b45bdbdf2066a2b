/*
 * Stores an upload test as a job result, copying the upload figures flat into the result's JSON.
 */
package app.result.model

import app.job.JobResult
import app.report.mapper.JsonReportMapper
import org.json.JSONObject

/**
 * Upload test stored as a job result: the common fields and the upload figures as reported.
 */
data class UploadResult(
    override val id: Long,
    override val taskId: Long,
    override val taskName: String,
    override val jobType: String,
    override val dataEndpoint: String,
    override val timeOfResult: Long,
    val upload: SpeedUploadResult,
) : JobResult() {
    /**
     * The mapper's map is copied entry by entry to the top level of the row, so its keys must be
     * strings, and a key equal to a common field's key replaces it.
     */
    override fun writeExtras(jsonObject: JSONObject) {
        (JsonReportMapper(1).map(upload) as Map<*, *>).forEach { (key, value) -> jsonObject.put(key as String, value) }
    }
}
