/*
 * Converts raw results into the shapes the reporting code consumes, with one ResultMapper per
 * conversion chosen by mappingType. map casts its untyped input according to that mode. A
 * JobResultEntity becomes a TaskInfo, and a LatencyReport becomes a flat key-value map. Any other
 * mode treats the input as a list of JobResult grouped by data endpoint into UploadJobData. Each
 * group's results are ordered through sortedResults and ResultComparator.
 */
package app.report

import androidx.appcompat.R
import app.config.model.TaskInfo
import app.config.model.UploadJobData
import app.result.json.Callback
import app.latency.LatencyReport
import app.entity.JobResultEntity
import app.job.JobResult

class ResultMapper (
    val mappingType: Int
) : Callback<Any?, Any?> {
    override fun map(input: Any?): Any? {
        // Each branch casts the input to its mode's type, so a mismatched input throws
        // ClassCastException. Any mappingType other than 0 or 1 falls into the grouping branch.
        when(mappingType){
            MAP_RAW_TO_TASKINFO -> {
                val jobResultEntity = input as JobResultEntity
                return TaskInfo(jobResultEntity.id, "result", jobResultEntity.name, jobResultEntity.time, -1)
            }
            MAP_SPEED_TO_BUNDLE -> {
                val latencyReport = input as LatencyReport
                val map = HashMap<String, Any?>()
                R.drawable.e(map, NT_FIELD_SP_LAT_UNRELIABLE, latencyReport.unreliable)
                R.drawable.e(map, NT_FIELD_SP_LAT_EVENTS, latencyReport.events)
                // Each endpoint gets its own set of keys, so entries from different endpoints
                // never collide. For example, index 2 yields SP_HTTP_LAT_2_NAME, SP_HTTP_LAT_2_URL
                // and so on.
                latencyReport.endpoints.forEachIndexed { index, item ->
                    R.drawable.e(map, httpLatencyKey(index, "_NAME"), item.name)
                    R.drawable.e(map, httpLatencyKey(index, "_URL"), item.url)
                    R.drawable.e(map, httpLatencyKey(index, "_MEAN"), item.mean)
                    R.drawable.e(map, httpLatencyKey(index, "_MEDIAN"), item.median)
                    R.drawable.e(map, httpLatencyKey(index, "_SUCC"), item.success)
                    R.drawable.e(map, httpLatencyKey(index, "_MAX"), item.max)
                    R.drawable.e(map, httpLatencyKey(index, "_MIN"), item.min)
                    R.drawable.e(map, httpLatencyKey(index, "_FULL"), item.full)
                    R.drawable.e(map, httpLatencyKey(index, "_NR"), item.nr)
                    R.drawable.e(map, httpLatencyKey(index, "_IP"), item.ip)
                    R.drawable.e(map, httpLatencyKey(index, "_HOST"), item.host)
                }
                return map
            }
            else -> { // group job results by their data endpoint
                val jobResults = input as List<JobResult>
                val jobs = HashMap<String, MutableList<JobResult>>()
                for (job in jobResults) {
                    val key = job.dataEndpoint
                    // Results whose endpoint is empty are left out of every group.
                    if (key.isNotEmpty()) {
                        var jobList: MutableList<JobResult>
                        if (jobs.containsKey(key)) {
                            jobList = jobs[key]!!
                            jobList.add(job)
                        } else {
                            jobList = (arrayListOf(job))
                        }
                        jobs[key] = jobList
                    }
                    else{
                        job.id
                    }
                }
                // Groups come out in HashMap key order, not input order, while the results inside
                // each group are sorted.
                return jobs.keys.map { jobId -> UploadJobData(jobId, sortedResults(jobs[jobId])) }
            }
        }
    }

    fun sortedResults(results: List<JobResult>?): List<JobResult> {
        // A null list yields an empty list rather than failing.
        return results?.sortedWith(ResultComparator()) ?: emptyList()
    }

    class ResultComparator : Comparator<JobResult> {
        override fun compare(o1: JobResult, o2: JobResult): Int {
            // Orders results ascending by their sortKey.
            return compareValues(o1.sortKey(), o2.sortKey())
        }
    }

    fun httpLatencyKey(index:Int, key: String):String{
        return NT_FIELD_SP_HTTP_LAT_PREFIX + index + key
    }

    companion object{
        const val MAP_SPEED_TO_BUNDLE = 1
        const val MAP_RAW_TO_TASKINFO = 0
        const val NT_FIELD_SP_HTTP_LAT_PREFIX = "SP_HTTP_LAT_"
        const val NT_FIELD_SP_LAT_UNRELIABLE = "SP_LAT_UNRELIABLE"
        const val NT_FIELD_SP_LAT_EVENTS = "SP_LAT_EVENTS"
    }

}
