/*
 * Parses one server's latency results from JSON and derives figures from them: Snapshot.latency
 * averages the non-negative values, and percentile picks a nearest-rank value from any list.
 */
package app.speedtest.result

import org.json.JSONArray
import kotlin.math.ceil
import kotlin.math.roundToLong

/**
 * Latency results of a speed test against its servers; a Snapshot holds one server's results.
 */
class SpeedTestResult {

    /** A server the test ran against. */
    data class Endpoint(val name: String, val host: String)

    /**
     * One server's latency results in milliseconds, in the order they were measured; a negative
     * value is a request that failed. json is the results as a JSON array of numbers.
     */
    class Snapshot(
        serverName: String,
        serverHost: String,
        val testId: String,
        val label: String,
        json: String,
    ) {
        val endpoint = Endpoint(serverName, serverHost)

        /**
         * Each entry becomes a Float; JSONArray throws JSONException on malformed text or an entry
         * that is not a number, so a bad json fails construction.
         */
        val results: List<Float> = JSONArray(json).let { array ->
            (0 until array.length()).map { array.getDouble(it).toFloat() }
        }

        /** The mean of the successful results, rounded to whole milliseconds; -1 when none succeeded. */
        fun latency(): Long {
            // Example: [20, -1, 30] keeps 20 and 30 and gives 25; a mean of 12.5 would round to
            // 13.
            val successful = results.filter { it >= 0f }
            return if (successful.isEmpty()) -1L else successful.average().roundToLong()
        }
    }

    companion object {
        /**
         * The nearest-rank percentile of the values: the smallest value that at least the given
         * percentage of values do not exceed. An empty list gives -1.
         */
        @JvmStatic
        fun percentile(values: List<Float>, percentile: Int): Float {
            if (values.isEmpty()) return -1f
            val sorted = values.sorted()
            // Percentages are clamped to 0..100 first; e.g. 95 over 10 values gives ceil(9.5) =
            // 10, the largest, and 0 gives rank 0, clamped to the smallest.
            val rank = ceil(percentile.coerceIn(0, 100) / 100.0 * sorted.size).toInt()
            return sorted[(rank - 1).coerceIn(0, sorted.size - 1)]
        }
    }
}
