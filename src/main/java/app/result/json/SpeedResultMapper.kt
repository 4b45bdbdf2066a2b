/*
 * Converts download speed results and UDPP job results to and from JSON, with the integer format
 * chosen at construction deciding which one an instance handles. Format 0 selects downloads, and
 * any other value selects UDPP jobs. Each encoder starts from the base object with the shared task
 * fields and appends its own keys. Each parser reads the shared fields with parseTaskResult before
 * its own. Key names must stay identical between each encoder and parser pair, since the two are
 * linked only by these string literals.
 */
package app.result.json

import androidx.appcompat.R
import app.job.JobResult
import app.result.model.DownloadResult
import app.result.model.UdppJobResult
import org.json.JSONObject

internal class SpeedResultMapper(private val format: Int) : TaskResultMapper<JobResult>() {
    companion object {
        private const val FORMAT_DOWNLOAD_RESULT = 0
        private const val FORMAT_UDP_JOB = 1
    }

    // The format picks which of the two result types this instance maps.
    override fun encode(input: JobResult): JSONObject = when (format) {
        // A result of the other kind throws ClassCastException here instead of being routed to the
        // matching encoder.
        FORMAT_DOWNLOAD_RESULT -> toDownloadResultJson(input as DownloadResult)
        else -> toUdppJobResultJson(input as UdppJobResult)
    }
    override fun decode(input: JSONObject): JobResult = when (format) {
        FORMAT_DOWNLOAD_RESULT -> parseDownloadResult(input)
        else -> parseUdppJobResult(input)
    }

    private fun parseUdppJobResult(input: JSONObject): UdppJobResult {
        val taskResult = parseTaskResult(input)
        // The keys read with get methods (packets sent, payload size, target rate, network changed
        // and test name) are required and throw JSONException when missing; a null echo factor
        // becomes 0f through the elvis fallback.
        return UdppJobResult(
            taskResult.id,
            taskResult.taskId,
            taskResult.taskName,
            taskResult.jobType,
            taskResult.dataEndpoint,
            taskResult.timeOfResult,
            input.getInt("JOB_RESULT_PACKETS_SENT"),
            input.getInt("JOB_RESULT_PAYLOAD_SIZE"),
            input.getInt("JOB_RESULT_TARGET_SEND_KBPS"),
            R.id.f(input, "JOB_RESULT_ECHO_FACTOR") ?: 0f,
            R.id.i(input, "JOB_RESULT_PROVIDER_NAME"),
            R.id.i(input, "JOB_RESULT_IP"),
            R.id.i(input, "JOB_RESULT_HOST"),
            R.id.i(input, "JOB_RESULT_SENT_TIMES"),
            R.id.i(input, "JOB_RESULT_RECEIVED_TIMES"),
            R.id.i(input, "JOB_RESULT_TRAFFIC"),
            input.getBoolean("JOB_RESULT_NETWORK_CHANGED"),
            R.id.i(input, "JOB_RESULT_EVENTS"),
            input.getString("JOB_RESULT_TEST_NAME"),
        )
    }

    private fun parseDownloadResult(input: JSONObject): DownloadResult {
        val taskResult = parseTaskResult(input)
        // The numeric, name and host fields read with get methods must be present, or
        // JSONException is thrown; the last time, the size and time lists and the events go
        // through the R.id calls instead.
        return DownloadResult(
            taskResult.id,
            taskResult.taskId,
            taskResult.taskName,
            taskResult.jobType,
            taskResult.dataEndpoint,
            taskResult.timeOfResult,
            input.getLong("download_time_response"),
            input.getLong("download_speed"),
            input.getLong("trimmed_download_speed"),
            input.getLong("download_file_size"),
            R.id.h(input, "download_last_time"),
            R.id.i(input, "download_file_sizes"),
            R.id.i(input, "download_times"),
            input.getString("download_cdn_name"),
            input.getString("download_ip"),
            input.getString("download_host"),
            input.getInt("download_thread_count"),
            input.getInt("download_unreliability"),
            R.id.i(input, "download_events"),
            input.getLong("download_test_duration"),
        )
    }

    private fun toDownloadResultJson(input: DownloadResult): JSONObject {
        // The keys written here mirror those in parseDownloadResult; download_time_response is
        // written last, but placement does not matter because JSON keys are unordered.
        val jsonResult = super.encode(input)
        jsonResult.put("download_speed", input.downloadSpeed)
        jsonResult.put("trimmed_download_speed", input.trimmedDownloadSpeed)
        jsonResult.put("download_file_size", input.downloadFileSize)
        jsonResult.put("download_last_time", input.downloadLastTime)
        jsonResult.put("download_file_sizes", input.downloadFileSizes)
        jsonResult.put("download_times", input.downloadTimes)
        jsonResult.put("download_cdn_name", input.downloadCdnName)
        jsonResult.put("download_ip", input.downloadIp)
        jsonResult.put("download_host", input.downloadHost)
        jsonResult.put("download_thread_count", input.threadCount)
        jsonResult.put("download_unreliability", input.unreliability)
        jsonResult.put("download_events", input.events)
        jsonResult.put("download_time_response", input.downloadTimeResponse)
        jsonResult.put("download_test_duration", input.testDuration)
        return jsonResult
    }

    private fun toUdppJobResultJson(input: UdppJobResult): JSONObject {
        // Plain put is used for the fields that parseUdppJobResult reads with required get
        // methods, plus the echo factor, while the remaining fields go through R.id.k.
        val json = super.encode(input)
        json.put("JOB_RESULT_PACKETS_SENT", input.packetsSent)
        json.put("JOB_RESULT_PAYLOAD_SIZE", input.payloadSize)
        json.put("JOB_RESULT_TARGET_SEND_KBPS", input.targetSendKbps)
        json.put("JOB_RESULT_ECHO_FACTOR", input.echoFactor)
        R.id.k(json, "JOB_RESULT_PROVIDER_NAME", input.providerName)
        R.id.k(json, "JOB_RESULT_IP", input.ip)
        R.id.k(json, "JOB_RESULT_HOST", input.host)
        R.id.k(json, "JOB_RESULT_SENT_TIMES", input.sentTimes)
        R.id.k(json, "JOB_RESULT_RECEIVED_TIMES", input.receivedTimes)
        R.id.k(json, "JOB_RESULT_TRAFFIC", input.traffic)
        json.put("JOB_RESULT_NETWORK_CHANGED", input.networkChanged)
        R.id.k(json, "JOB_RESULT_EVENTS", input.events)
        json.put("JOB_RESULT_TEST_NAME", input.testName)
        return json
    }
}
