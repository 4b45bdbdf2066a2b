/*
 * Carries a latency test as a job result: an optional unreliability value and minimum median, the
 * per-server statistics and an event log. writeExtras hands the three optional values with their
 * keys to R.id.k. It then writes the server list as the JSON array built by itemsToJson.
 */
package app.result.model

import androidx.appcompat.R
import app.job.JobResult
import org.json.JSONArray
import org.json.JSONObject

/**
 * Result of a latency test: whether it was unreliable, the smallest median over the servers, the
 * statistics per server and the test's event log.
 */
class LatencyReport(
    override val id: Long,
    override val taskId: Long,
    override val taskName: String,
    override val jobType: String,
    override val dataEndpoint: String,
    override val timeOfResult: Long,
    val unreliableLatency: Int?,
    val minMedianLatency: Int?,
    val items: MutableList<EndpointStats>,
    events: String?,
) : JobResult() {
    /** The test's event log. */
    val latencyEvents: String? = events

    /** The per-server statistics as an array of objects, one per server, in list order. */
    fun itemsToJson(items: List<EndpointStats>): JSONArray = JSONArray().apply {
        // Reads its argument, not the items property, so any list can be serialized; an empty list
        // yields an empty array.
        for (item in items) {
            put(JSONObject().apply {
                put("server_name", item.serverName)
                put("server_host", item.serverHost)
                put("test_id", item.testId)
                put("tod_begin", item.todBegin)
                // The Float median and availability are widened to Double before the put. The
                // widening can show extra digits; for example, 0.1f becomes 0.10000000149011612.
                put("median", item.median.toDouble())
                put("worst", item.worst)
                put("best", item.best)
                put("success_count", item.successCount)
                put("results", item.results)
                put("label", item.label)
                put("availability", item.availability.toDouble())
                put("json", item.json)
            })
        }
    }

    override fun writeExtras(jsonObject: JSONObject) {
        R.id.k(jsonObject, "JOB_RESULT_UNRELIABLE_LATENCY", unreliableLatency)
        R.id.k(jsonObject, "JOB_RESULT_MIN_MEDIAN_LATENCY", minMedianLatency)
        R.id.k(jsonObject, "JOB_RESULT_LATENCY_EVENTS", latencyEvents)
        // The server array is always written under this key, even when the list is empty.
        jsonObject.put("JOB_RESULT_ITEMS", itemsToJson(items))
    }
}
