/*
 * Converts traceroute results to and from JSON. The hop, endpoint and IP are layered on top of the
 * shared task fields, which parseTaskResult reads and super.encode writes.
 */
package app.result.json

import androidx.appcompat.R
import app.result.model.TracerouteResult
import org.json.JSONObject

class TracerouteResultConverter : TaskResultMapper<TracerouteResult>() {
    override fun decode(input: JSONObject): TracerouteResult {
        val taskResult = parseTaskResult(input)

        // optString returns an empty string instead of throwing when a key is absent, so JSON
        // without these traceroute keys still decodes.
        val hopResult: String = input.optString("JOB_RESULT_TRACEROUTE_HOP")
        val endpoint = input.optString("JOB_RESULT_TRACEROUTE_ENDPOINT")
        val ip = input.optString("JOB_RESULT_TRACEROUTE_IP")

        return TracerouteResult(
                taskResult.dataEndpoint,
                taskResult.id,
                taskResult.taskName,
                taskResult.jobType,
                taskResult.taskId,
                taskResult.timeOfResult,
                hopResult,
                endpoint,
                ip
        )
    }

    override fun encode(input: TracerouteResult): JSONObject {
        val json = super.encode(input)
        json.put("TIME", input.timeOfResult)

        R.id.k(json, "JOB_RESULT_TRACEROUTE_HOP", input.hop)
        R.id.k(json, "JOB_RESULT_TRACEROUTE_ENDPOINT", input.endpoint)
        R.id.k(json, "JOB_RESULT_TRACEROUTE_IP", input.ip)

        return json
    }
}
