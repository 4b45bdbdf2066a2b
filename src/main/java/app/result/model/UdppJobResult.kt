/*
 * Holds one UDP echo test as a job result and writes its own figures into the stored JSON. The
 * common task fields are the overridden JobResult properties, while writeExtras adds the packet
 * count, size, rate, echo factor, provider and address, the timing strings, traffic, the network
 * change flag, events and test name under fixed JOB_RESULT_ keys.
 */
package app.result.model

import app.job.JobResult
import org.json.JSONObject

/**
 * UDP echo test stored as a job result.
 */
data class UdppJobResult(
    override val id: Long,
    override val taskId: Long,
    override val taskName: String,
    override val jobType: String,
    override val dataEndpoint: String,
    override val timeOfResult: Long,
    val packetsSent: Int,
    val payloadSize: Int,
    val targetSendKbps: Int,
    val echoFactor: Float,
    val providerName: String?,
    val ip: String?,
    val host: String?,
    val sentTimes: String?,
    val receivedTimes: String?,
    val traffic: String?,
    val networkChanged: Boolean,
    val events: String?,
    val testName: String,
) : JobResult() {
    /**
     * Nullable strings such as providerName or traffic are put as they are, and org.json removes a
     * key whose value is null, so a missing value leaves no key rather than a JSON null.
     */
    override fun writeExtras(jsonObject: JSONObject) {
        jsonObject.put("JOB_RESULT_PACKETS_SENT", packetsSent)
        jsonObject.put("JOB_RESULT_PAYLOAD_SIZE", payloadSize)
        jsonObject.put("JOB_RESULT_TARGET_SEND_KBPS", targetSendKbps)
        jsonObject.put("JOB_RESULT_ECHO_FACTOR", echoFactor)
        jsonObject.put("JOB_RESULT_PROVIDER_NAME", providerName)
        jsonObject.put("JOB_RESULT_IP", ip)
        jsonObject.put("JOB_RESULT_HOST", host)
        jsonObject.put("JOB_RESULT_SENT_TIMES", sentTimes)
        jsonObject.put("JOB_RESULT_RECEIVED_TIMES", receivedTimes)
        jsonObject.put("JOB_RESULT_TRAFFIC", traffic)
        jsonObject.put("JOB_RESULT_NETWORK_CHANGED", networkChanged)
        jsonObject.put("JOB_RESULT_EVENTS", events)
        jsonObject.put("JOB_RESULT_TEST_NAME", testName)
    }
}
