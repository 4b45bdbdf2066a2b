/*
 * Carries one whole traceroute as a job result and adds its own fields whenever the result is
 * written to JSON.
 */
package app.result.json

import androidx.appcompat.R
import app.job.JobResult
import org.json.JSONArray
import org.json.JSONObject

/**
 * A whole traceroute towards one endpoint: the hops and the events seen, as JSON arrays, with the
 * endpoint and the address it resolved to.
 */
data class TracerouteReport(
    override val dataEndpoint: String,
    override val id: Long,
    override val taskName: String,
    override val jobType: String,
    override val taskId: Long,
    override val timeOfResult: Long,
    val traceroute: JSONArray,
    val trEvents: JSONArray,
    val trEndpoint: String,
    val trIpAddress: String,
) : JobResult() {
    override fun writeExtras(jsonObject: JSONObject) {
        // Only TIME is put directly on the object. The hop array, the event array, the endpoint
        // and the resolved address are each handed to R.id.k together with the object and their
        // key.
        jsonObject.put("TIME", timeOfResult)
        R.id.k(jsonObject, "TRACEROUTE", traceroute)
        R.id.k(jsonObject, "TR_EVENTS", trEvents)
        R.id.k(jsonObject, "TR_ENDPOINT", trEndpoint)
        R.id.k(jsonObject, "TR_IP_ADDRESS", trIpAddress)
    }
}
