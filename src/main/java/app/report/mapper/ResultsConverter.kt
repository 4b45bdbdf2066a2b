/*
 * Converts between a SpeedTestResult.Snapshot and an EndpointStats record. encode derives summary
 * figures from the snapshot's float results: median, smallest non-negative value, maximum, count
 * and share of positive values. It also stores two text forms of the list. decode rebuilds a
 * Snapshot from only the server name, host, test id, label and JSON array text, so the computed
 * figures are lost.
 */
package app.report.mapper

import app.result.json.Mapper
import app.result.model.EndpointStats
import app.speedtest.result.SpeedTestResult
import java.text.DecimalFormat
import java.util.Collections
import org.json.JSONArray

class ResultsConverter : Mapper<Any, Any> {
    override fun encode(input: Any): Any {
        val snapshot = input as SpeedTestResult.Snapshot
        // The median is truncated, not rounded, to three decimals: 12.34567 becomes 12345.67, then
        // 12345, then 12.345. A null or empty list gives -1 here and also for worst, best and
        // availability.
        return EndpointStats(
            serverName = snapshot.endpoint.name,
            serverHost = snapshot.endpoint.host,
            testId = snapshot.testId,
            todBegin = snapshot.latency(),
            median = (if (snapshot.results.isNullOrEmpty()) -1f else SpeedTestResult.percentile(snapshot.results, 50))
                .let { (it * 1000).toInt().toFloat() / 1000f },
            worst = Math.round(snapshot.results.minNonNegative()),
            best = Math.round(snapshot.results.safeMax()),
            successCount = snapshot.results.size,
            results = snapshot.results.toJson(),
            label = snapshot.label,
            availability = snapshot.results.availability(),
            json = snapshot.results.toJsonArray(),
        )
    }

    override fun decode(input: Any): Any {
        val stats = input as EndpointStats
        return SpeedTestResult.Snapshot(stats.serverName, stats.serverHost, stats.testId, stats.label, stats.json)
    }

    /**
     * Negative entries are skipped. If every entry is negative, minVal is never updated and
     * Float.MAX_VALUE is returned.
     */
    private fun List<Float>?.minNonNegative(): Float {
        if (this == null || isEmpty()) {
            return -1f
        }
        var minVal = Float.MAX_VALUE
        for (value in this) {
            if (value >= 0 && value < minVal) {
                minVal = value
            }
        }
        return minVal
    }

    private fun List<Float>?.safeMax(): Float = if (this == null || isEmpty()) -1f else Collections.max(this)

    private fun List<Float>.toJson(): String {
        val separator = ", "
        val builder = StringBuilder()
        // DecimalFormat uses the default locale, so 1.5 may format as 1,500; the comma is turned
        // back into a dot below, giving 1.500.
        val formatter = DecimalFormat("0.000")
        forEachIndexed { index, value ->
            var text = value.toString()
            // If formatting throws IllegalArgumentException, the Float.toString text is used
            // instead.
            try {
                text = formatter.format(value)
            } catch (e: IllegalArgumentException) {
                // keep the unformatted value
            }
            builder.append(text.replace(",", "."))
            if (index < size - 1) {
                builder.append(separator)
            }
        }
        // Removing every space also removes the separator's spaces, so two values come out as
        // [1.500,2.250].
        return "[${builder.toString().replace(" ", "")}]"
    }

    private fun List<Float>?.availability(): Float = if (this == null || isEmpty()) {
        -1f
    } else {
        // This is the fraction of strictly positive values: [0.0, 2.0, -1.0, 4.0] gives 2/4 = 0.5.
        count { it > 0f } / size.toFloat()
    }

    private fun List<Float>.toJsonArray(): String = JSONArray().apply { forEach { put(it) } }.toString()
}
