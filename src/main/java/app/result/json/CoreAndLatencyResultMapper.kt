/*
 * Converts two kinds of job result to and from JSON: core results holding device snapshots, and
 * latency reports holding endpoint stats. A format fixed at construction chooses which kind an
 * instance handles. The shared task fields are written by the base encode and read by
 * parseTaskResult, and each kind then adds its own keys. The item mapper is stored untyped and
 * cast on use, to TaskResultMapper for core items or to Mapper for latency items, so it must match
 * the format that the chosen constructor sets.
 */
package app.result.json

import androidx.appcompat.R
import app.job.JobResult
import app.result.model.CoreResult
import measurement.DeviceSnapshot
import app.result.model.EndpointStats
import app.result.model.LatencyReport
import org.json.JSONArray
import org.json.JSONObject

/**
 * Kept private so that format and itemMapper can only be paired through the two constructors
 * below; a mismatched pair would fail with a ClassCastException when items are decoded.
 */
internal class CoreAndLatencyResultMapper private constructor(
    private val format: Int,
    private val itemMapper: Any,
) : TaskResultMapper<JobResult>() {

    /**
     * Kotlin picks this overload over the Mapper one whenever the argument's static type is
     * TaskResultMapper, since that is the more specific type, so a TaskResultMapper argument
     * yields the core format.
     */
    constructor(
        coreResultItemMapper: TaskResultMapper<*>,
    ) : this(FORMAT_CORE_RESULT, coreResultItemMapper)
    constructor(latencyResultItemMapper: Mapper<*, *>) :
        this(FORMAT_LATENCY_RESULT, latencyResultItemMapper)

    companion object {
        private const val JOB_RESULT_UNRELIABLE_LATENCY = "JOB_RESULT_UNRELIABLE_LATENCY"
        private const val JOB_RESULT_MIN_MEDIAN_LATENCY = "JOB_RESULT_MIN_MEDIAN_LATENCY"
        private const val JOB_RESULT_LATENCY_ITEMS = "JOB_RESULT_ITEMS"
        private const val JOB_RESULT_LATENCY_EVENTS = "JOB_RESULT_LATENCY_EVENTS"
        private const val CORE_RESULT_ITEMS = "CORE_RESULT_ITEMS"
        private const val FORMAT_CORE_RESULT = 0
        private const val FORMAT_LATENCY_RESULT = 1
    }

    // The format picks which of the two result types this instance maps.
    override fun encode(input: JobResult): JSONObject = when (format) {
        // Passing a JobResult of the other kind throws ClassCastException here rather than falling
        // back to the other branch.
        FORMAT_CORE_RESULT -> toCoreResultJson(input as CoreResult)
        else -> toLatencyResultJson(input as LatencyReport)
    }

    override fun decode(input: JSONObject): JobResult = when (format) {
        FORMAT_CORE_RESULT -> parseCoreResult(input)
        else -> parseLatencyResult(input)
    }

    internal fun parseCoreResult(input: JSONObject): CoreResult {
        val taskResult = parseTaskResult(input)
        val itemsString = R.id.i(input, CORE_RESULT_ITEMS)
        val items: MutableList<DeviceSnapshot> = mutableListOf()
        if (itemsString != null) {
            // Each array entry is read as a string and parsed as its own object, so entry order
            // gives snapshot order; for example, an array of three entries gives a list of three
            // snapshots.
            val itemsArray = JSONArray(itemsString)
            for (i in 0 until itemsArray.length()) {
                items.add(
                    (itemMapper as TaskResultMapper<*>).decode(
                        JSONObject(itemsArray.getString(i)),
                    ) as DeviceSnapshot,
                )
            }
        } else {
            // Without an items list the whole object is read as a single item.
            items.add((itemMapper as TaskResultMapper<*>).decode(input) as DeviceSnapshot)
        }
        return CoreResult(
            taskResult.id,
            taskResult.taskId,
            taskResult.taskName,
            taskResult.jobType,
            taskResult.dataEndpoint,
            taskResult.timeOfResult,
            items,
        )
    }

    internal fun parseLatencyResult(input: JSONObject): LatencyReport {
        val taskResult = parseTaskResult(input)
        val unreliableLatency = R.id.g(input, JOB_RESULT_UNRELIABLE_LATENCY)
        val minMedianLatency = R.id.g(input, JOB_RESULT_MIN_MEDIAN_LATENCY)
        val events = R.id.i(input, JOB_RESULT_LATENCY_EVENTS)
        // getJSONArray throws JSONException when the items key is absent, so unlike the other
        // latency fields the item list is required.
        val items = parseLatencyItems(input.getJSONArray(JOB_RESULT_LATENCY_ITEMS))
        return LatencyReport(
            taskResult.id,
            taskResult.taskId,
            taskResult.taskName,
            taskResult.jobType,
            taskResult.dataEndpoint,
            taskResult.timeOfResult,
            unreliableLatency,
            minMedianLatency,
            items,
            events,
        )
    }

    private fun parseLatencyItems(items: JSONArray): MutableList<EndpointStats> {
        val parsedItems: MutableList<EndpointStats> = mutableListOf()
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i)
            parsedItems.add((itemMapper as Mapper<Any, Any>).decode(item) as EndpointStats)
        }
        return parsedItems
    }

    internal fun toCoreResultJson(input: CoreResult): JSONObject {
        // The base encode supplies the shared task fields first; items are then added with each
        // snapshot's own toJson, so encoding never goes through itemMapper.
        val json = super.encode(input)
        val items = JSONArray()
        for (item in input.items) {
            items.put(item.toJson())
        }
        json.put(CORE_RESULT_ITEMS, items)
        return json
    }

    internal fun toLatencyResultJson(input: LatencyReport): JSONObject {
        val json = super.encode(input)
        R.id.k(json, JOB_RESULT_UNRELIABLE_LATENCY, input.unreliableLatency)
        R.id.k(json, JOB_RESULT_MIN_MEDIAN_LATENCY, input.minMedianLatency)
        R.id.k(json, JOB_RESULT_LATENCY_EVENTS, input.latencyEvents)
        json.put(JOB_RESULT_LATENCY_ITEMS, input.itemsToJson(input.items))
        return json
    }
}
