/*
 * Rebuilds a PingResult from JSON. It first reads the fields shared by all task results through
 * parseTaskResult, then reads the ping-specific keys, and passes both to the PingResult
 * constructor by position.
 */
package app.result.json

import app.result.model.PingResult
import org.json.JSONObject

class PingResultConverter : TaskResultMapper<PingResult>() {
    override fun decode(input: JSONObject): PingResult {

        val taskResult = parseTaskResult(input)

        // Each getter throws JSONException if its key is missing or cannot be coerced, so decoding
        // fails instead of using a default.
        val isSendingResult = input.getBoolean("JOB_RESULT_KEY_IS_SENDING_RESULT")
        val payloadLength = input.getInt("JOB_RESULT_PAYLOAD_LENGTH")
        val echoFactor = input.getInt("JOB_RESULT_ECHO_FACTOR")
        val sequenceNumber = input.getInt("JOB_RESULT_SEQUENCE_NUMBER")
        val echoSequenceNumber = input.getInt("JOB_RESULT_ECHO_SEQUENCE_NUMBER")
        val elapsedSendTime = input.getLong("JOB_RESULT_ELAPSED_SEND_TIME")
        val elapsedReceivedTime = input.getLong("JOB_RESULT_ELAPSED_RECEIVED_TIME")
        val sendTime = input.getLong("JOB_RESULT_SEND_TIME")
        // Kotlin's toByteArray() encodes the string as UTF-8.
        val testId = input.getString("JOB_RESULT_TEST_ID").toByteArray()
        val url = input.getString("JOB_RESULT_URL")
        val testName = input.getString("JOB_RESULT_TEST_NAME")

        // Arguments are positional, and sendTime is passed before elapsedReceivedTime even though
        // it is read after it, so check any reordering against the constructor.
        return PingResult(
                taskResult.dataEndpoint,
                taskResult.id,
                taskResult.taskName,
                taskResult.jobType,
                taskResult.taskId,
                taskResult.timeOfResult,
                isSendingResult,
                payloadLength,
                echoFactor,
                sequenceNumber,
                echoSequenceNumber,
                elapsedSendTime,
                sendTime,
                elapsedReceivedTime,
                testId,
                url,
                testName
        )
    }
}
