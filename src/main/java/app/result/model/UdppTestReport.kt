/*
 * Stores a UDP-plus test's name and event log as a job result, writing both under udpp_ keys next
 * to the common fields.
 */
package app.result.model

import app.job.JobResult
import org.json.JSONObject

/**
 * UDP-plus test result stored as a job result: the test's name and its event log.
 */
data class UdppTestReport(
    override val id: Long,
    override val taskId: Long,
    override val taskName: String,
    override val jobType: String,
    override val dataEndpoint: String,
    override val timeOfResult: Long,
    val name: String,
    val events: String,
) : JobResult() {
    /** The test name under the name the report row mapper reads. */
    val testName: String get() = name

    /**
     * Only these two keys are added; testName is read from the object and is not written as a key
     * of its own.
     */
    override fun writeExtras(jsonObject: JSONObject) {
        jsonObject.put("udpp_test_name", name)
        jsonObject.put("udpp_events", events)
    }
}
