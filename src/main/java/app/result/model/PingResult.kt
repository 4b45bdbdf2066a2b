/*
 * Records one UDP ping packet as a job result. writeExtras adds every one of its own fields under
 * a key that starts with JOB_RESULT_.
 */
package app.result.model

import app.job.JobResult
import org.json.JSONObject

/**
 * One UDP ping packet: whether this is the sending side, its size and sequence numbers, and the
 * send and receive times.
 */
class PingResult(
    override val dataEndpoint: String,
    override val id: Long,
    override val taskName: String,
    override val jobType: String,
    override val taskId: Long,
    override val timeOfResult: Long,
    val isSendingResult: Boolean,
    val payloadLength: Int,
    val echoFactor: Int,
    val sequenceNumber: Int,
    val echoSequenceNumber: Int,
    val elapsedSendTime: Long,
    val sendTime: Long,
    val elapsedReceivedTime: Long,
    val testId: ByteArray,
    val url: String,
    val testName: String,
) : JobResult() {
    override fun writeExtras(jsonObject: JSONObject) {
        jsonObject.put("JOB_RESULT_KEY_IS_SENDING_RESULT", isSendingResult)
        jsonObject.put("JOB_RESULT_PAYLOAD_LENGTH", payloadLength)
        jsonObject.put("JOB_RESULT_ECHO_FACTOR", echoFactor)
        jsonObject.put("JOB_RESULT_SEQUENCE_NUMBER", sequenceNumber)
        jsonObject.put("JOB_RESULT_ECHO_SEQUENCE_NUMBER", echoSequenceNumber)
        // The elapsed send and receive times and the send time are written exactly as given, with
        // no unit conversion.
        jsonObject.put("JOB_RESULT_ELAPSED_SEND_TIME", elapsedSendTime)
        jsonObject.put("JOB_RESULT_ELAPSED_RECEIVED_TIME", elapsedReceivedTime)
        jsonObject.put("JOB_RESULT_SEND_TIME", sendTime)
        jsonObject.put("JOB_RESULT_TEST_ID", String(testId))
        jsonObject.put("JOB_RESULT_URL", url)
        jsonObject.put("JOB_RESULT_TEST_NAME", testName)
    }
}
