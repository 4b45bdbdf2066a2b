/*
 * Records one traceroute hop as a job result. writeExtras adds the hop, the endpoint and the
 * answering address as strings under three JOB_RESULT_TRACEROUTE_ keys. None of these fields is
 * nullable, so all three keys are always written.
 */
package app.result.model

import app.job.JobResult
import org.json.JSONObject

/**
 * One traceroute hop towards an endpoint and the address that answered.
 */
data class TracerouteResult(
    override val dataEndpoint: String,
    override val id: Long,
    override val taskName: String,
    override val jobType: String,
    override val taskId: Long,
    override val timeOfResult: Long,
    val hop: String,
    val endpoint: String,
    val ip: String,
) : JobResult() {
    override fun writeExtras(jsonObject: JSONObject) {
        jsonObject.put("JOB_RESULT_TRACEROUTE_HOP", hop)
        jsonObject.put("JOB_RESULT_TRACEROUTE_ENDPOINT", endpoint)
        jsonObject.put("JOB_RESULT_TRACEROUTE_IP", ip)
    }
}
