/*
 * Holds a core measurement's device snapshots as a job result. writeExtras writes them under one
 * key as an array, converting each snapshot with its own toJson in list order; an empty list gives
 * an empty array.
 */
package app.result.model

import app.job.JobResult
import measurement.DeviceSnapshot
import org.json.JSONArray
import org.json.JSONObject

/**
 * Result of a core measurement: the device snapshots it took, in order.
 */
data class CoreResult(
    override val id: Long,
    override val taskId: Long,
    override val taskName: String,
    override val jobType: String,
    override val dataEndpoint: String,
    override val timeOfResult: Long,
    val items: MutableList<DeviceSnapshot>,
) : JobResult() {
    override fun writeExtras(jsonObject: JSONObject) {
        jsonObject.put("CORE_RESULT_ITEMS", JSONArray().apply { items.forEach { put(it.toJson()) } })
    }
}
